/*
 * Inflates the cart footer layout, looks up its checkout button, PayPal button and salt warning
 * view, and lets the cart screen wire the clicks, enable the buttons and bind them to the session.
 * bind shows PayPal as the caller asks and shows the salt warning from the store profile and the
 * session's order lines.
 */
package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.Product
import com.bralenor.helper.MenuHelper
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible

/**
 * The footer under the cart lines: the salt warning when a line has enough pizza toppings in a
 * store that warns about salt, and the checkout and PayPal buttons.
 */
class CartFooterView : BaseLinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private lateinit var checkoutButton: Button
    private lateinit var payPalButton: Button
    private lateinit var saltWarningView: SaltWarningView

    override fun getLayoutId() = R.layout.view_cart_footer_items

    /**
     * The view fields are lateinit and set only here, so using the listener, enable or bind
     * methods before this has run throws.
     */
    override fun onAfterViews() {
        checkoutButton = findViewById(R.id.cart_footer_btn_checkout)
        payPalButton = findViewById(R.id.cart_footer_btn_paypal)
        saltWarningView = findViewById(R.id.cart_footer_salt_warning)
    }

    fun setFooterViewsClickListener(listener: OnFooterViewsClickListener) {
        checkoutButton.setOnClickListener { listener.onCheckoutClick() }
        payPalButton.setOnClickListener { listener.onPayPalClick() }
    }

    /**
     * Both buttons always share one enabled state.
     */
    fun updateCheckoutView(enabled: Boolean) {
        checkoutButton.isEnabled = enabled
        payPalButton.isEnabled = enabled
    }

    fun bind(sodiumWarningPizzaToppingCount: Int, session: MobileAppSession, showPayPal: Boolean) {
        if (showPayPal) payPalButton.setViewVisible() else payPalButton.setViewGone()
        val menuHelper = MenuHelper(session)
        // The warning needs both the store's salt warning setting and at least one order line that
        // MenuHelper flags for the given topping count; a null order list is treated as empty,
        // which hides the warning.
        val showSalt = session.storeProfile.isSaltWarningEnabled && session.orderProducts.orEmpty().any {
            menuHelper.isSaltWarningProduct(it, sodiumWarningPizzaToppingCount)
        }
        if (showSalt) {
            // The warning text comes from the store profile and is bound before the view is shown.
            saltWarningView.bindView(session.storeProfile.saltWarningInfo)
            saltWarningView.setViewVisible()
        } else {
            saltWarningView.setViewGone()
        }
    }

    interface OnFooterViewsClickListener {
        fun onCheckoutClick()
        fun onPayPalClick()
        fun onUpsellBarItemClicked(position: Int, products: List<Product>?)
    }
}
