/*
 * Decides whether the cart can be paid with PayPal and, when the user picks it, either launches
 * the PayPal payment activity through the fragment's launcher or shows an alert. An applied gift
 * card opens a dialog: its positive button clears the gift card payments and reruns
 * onPayPalSelected from the top, and its neutral button hands off to the view model's normal
 * checkout instead.
 */
package com.bralenor.cart

import com.bralenor.MobileAppSession
import com.bralenor.activities.PayPalPaymentActivity
import com.bralenor.ecommerce.order.models.payment.CreditCardType
import com.bralenor.utils.AlertType
import com.bralenor.utils.CartUtil
import com.bralenor.utils.GiftCardUtil

class PayPalDelegate(
    private val fragment: CartMainFragment,
    private val session: MobileAppSession
) {
    fun onPayPalSelected() {
        if (CartUtil.isCartWithProductsOrCoupon(session) &&
            !CartUtil.isCartWithSingleNoProductCoupon(session)
        ) {
            if (fragment.giftCardHelper.isGiftCardApplied) {
                fragment.generateSimpleAlertDialog(AlertType.PAYPAL_GIFTCARD)
                    .apply {
                        setPositiveButtonListener { clearGiftCardAndProceed() }
                        setNeutralButtonListener { checkoutSelected() }
                        show(fragment.childFragmentManager)
                    }
            } else {
                fragment.launchPayPal.launch(PayPalPaymentActivity.getPayPalPaymentIntent(true, fragment.requireActivity()))
            }
        } else {
            fragment
                .generateSimpleAlertDialog(AlertType.CART_EMPTY)
                .show(fragment.childFragmentManager)
        }
    }

    private fun clearGiftCardAndProceed() {
        GiftCardUtil.clearGiftCardPayments(session)
        onPayPalSelected()
    }

    private fun checkoutSelected() {
        fragment.viewModel.onCheckoutSelected()
    }

    /**
     * All three conditions must hold: the session has Braintree client token data for the store,
     * the payment helper reports the store accepts DISCOVER, and the order is not a future order.
     */
    fun shouldShowPayPalButton() = session.braintreeClientTokenStoreIdData != null &&
        fragment.paymentHelper.doesStoreAcceptThisCardType(CreditCardType.DISCOVER) &&
        // paypal not supported for future orders
        !fragment.orderHelper.isFutureOrder
}
