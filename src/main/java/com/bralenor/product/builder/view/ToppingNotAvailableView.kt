package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.TextView

/**
 * A row in a topping list that tells the customer a topping is not offered here.
 */
class ToppingNotAvailableView : BaseLinearLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId() = R.layout.view_topping_not_available

    override fun onAfterViews() {
    }

    fun bind(message: String) {
        findViewById<TextView>(R.id.topping_not_available_tv_message).text = message
    }
}
