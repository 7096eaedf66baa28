/*
 * Fills one coupon row for two uses: bind shows the name with a remove button that calls the given
 * callback, and bindCouponWiz shows only a label with that button gone.
 */
package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible

/**
 * One coupon row, in the cart (with a remove button) or in the coupon wizard (label only).
 */
class CouponLineView : BaseLinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId() = R.layout.coupon_line_view

    override fun onAfterViews() {
    }

    fun bind(name: String, onRemove: () -> Unit) {
        findViewById<TextView>(R.id.coupon_line_tv_name).text = name
        findViewById<TextView>(R.id.coupon_line_tv_remove).apply {
            // Made visible explicitly, since bindCouponWiz may have hidden the button on this same
            // view.
            setViewVisible()
            // The remove text followed by the coupon name, so each row's button is told apart by
            // name.
            contentDescription = "${getString(R.string.remove_description)} $name"
            setOnClickListener { onRemove() }
        }
    }

    fun bindCouponWiz(label: String) {
        findViewById<TextView>(R.id.coupon_line_tv_name).text = label
        findViewById<TextView>(R.id.coupon_line_tv_remove).setViewGone()
    }
}
