package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import com.bralenor.common.BaseLinearLayout
import ca.vallerel.R

/**
 * The banner at the top of the cart when pricing failed; pulling down prices again.
 */
class CartPriceFailureView : BaseLinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId() = R.layout.view_cart_price_failure

    override fun onAfterViews() {
    }
}
