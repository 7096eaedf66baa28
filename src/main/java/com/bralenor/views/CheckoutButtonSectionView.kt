/*
 * Gives the cart's checkout and PayPal buttons one set of controls. onAfterViews looks both
 * buttons up into lateinit fields, and every other method works through those fields, so
 * onAfterViews must have run first. One OnButtonClickListener serves both buttons, enabling always
 * applies to both at once, and only the PayPal button can be shown or hidden.
 */
package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible

/**
 * The checkout and PayPal buttons under an empty cart.
 */
class CheckoutButtonSectionView : BaseLinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Reading either field before onAfterViews assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var checkoutButton: Button
    private lateinit var payPalButton: Button

    override fun getLayoutId() = R.layout.view_checkout_button_section

    override fun onAfterViews() {
        checkoutButton = findViewById(R.id.checkout_button_section_btn_checkout)
        payPalButton = findViewById(R.id.checkout_button_section_btn_paypal)
    }

    fun setClickListener(listener: OnButtonClickListener) {
        // Calling setClickListener again replaces both handlers with the new listener's.
        checkoutButton.setOnClickListener { listener.onCheckoutClick() }
        payPalButton.setOnClickListener { listener.onPayPalClick() }
    }

    fun setButtonsEnabled(enabled: Boolean) {
        checkoutButton.isEnabled = enabled
        payPalButton.isEnabled = enabled
    }

    fun showPayPalButton() = payPalButton.setViewVisible()

    fun hidePayPalButton() = payPalButton.setViewGone()

    interface OnButtonClickListener {
        fun onCheckoutClick()
        fun onPayPalClick()
    }
}
