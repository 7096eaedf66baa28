package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.setViewGone

/**
 * The loyalty block of the cart: a title above the loyalty widget the cart adds below it.
 */
class CartLoyaltyWidgetView : BaseLinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId() = R.layout.view_cart_loyalty_widget

    override fun onAfterViews() {
    }

    fun hideTitleText() {
        findViewById<View>(R.id.cart_loyalty_widget_tv_title).setViewGone()
    }
}
