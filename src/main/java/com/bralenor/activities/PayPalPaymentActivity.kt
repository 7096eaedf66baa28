/*
 * Activity shell for a PayPal payment. getPayPalPaymentIntent builds its launch intent with a
 * from-cart flag. onNewIntent replaces the stored intent, so later reads of intent see the newest
 * extras.
 */
package com.bralenor.activities

import android.content.Context
import android.content.Intent
import com.bralenor.common.kt.SessionBaseActivity
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.PayPalClient

class PayPalPaymentActivity :SessionBaseActivity() {

    private var payPalClient: PayPalClient? = null
    private var braintreeClient: BraintreeClient? = null

    override fun onAfterViews() {
    }

    public override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        intent = newIntent
    }

    public override fun onResume() {
        super.onResume()
    }

    companion object {

        private const val FROM_CART = "com.bralenor.activities.paypal.from.cart"
        /**
         * Public, unlike FROM_CART, so other classes can refer to this key.
         */
        const val PAYPAL_RESULT_KEY = "com.bralenor.activities.paypal.result.key"


        fun getPayPalPaymentIntent(
            isFromCart: Boolean,
            context: Context
        ): Intent {
            val intent = Intent(context, PayPalPaymentActivity::class.java)
            intent.putExtra(FROM_CART, isFromCart)
            return intent
        }

    }
}
