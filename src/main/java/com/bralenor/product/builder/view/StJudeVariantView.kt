/*
 * Shows one variant as a radio button labeled with its formatted price. variantCode stays empty
 * until bind runs, and isChecked lets the parent read or set each row directly.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Variant
import com.bralenor.utils.FormatUtil

/**
 * One radio row per priced St Jude variant; checking it reports the variant to the listener,
 * which unchecks the other rows.
 */
class StJudeVariantView : BaseLinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private lateinit var radioButton: RadioButton

    var variantCode: String = ""
        private set

    var isChecked: Boolean
        get() = radioButton.isChecked
        set(value) {
            radioButton.isChecked = value
        }

    override fun getLayoutId() = R.layout.view_product_details_st_jude

    override fun onAfterViews() {
        radioButton = findViewById(R.id.product_details_st_jude_rb_variant)
    }

    fun bind(variant: Variant, isSelected: Boolean, listener: StJudeProductViewListener) {
        variantCode = variant.code
        radioButton.text = FormatUtil.formatPrice(variant.price.toDouble())
        radioButton.isChecked = isSelected
        radioButton.setOnClickListener {
            // The row checks itself before notifying, so it already reads as selected when the
            // listener goes over the rows. Tapping a row that is already checked reports its
            // variant again.
            radioButton.isChecked = true
            listener.onStJudeRadioButtonSelected(variant)
        }
    }

    interface StJudeProductViewListener {
        fun onStJudeRadioButtonSelected(variant: Variant)
    }
}
