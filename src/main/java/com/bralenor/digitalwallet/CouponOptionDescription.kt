/*
 * Resolves the coupon option description string resource from the given Context and can be passed
 * wherever a (Context) -> String is expected.
 */
package com.bralenor.digitalwallet

import android.content.Context
import ca.vallerel.R

object CouponOptionDescription : (Context) -> String {
    override fun invoke(context: Context): String {
        return context
            .getString(R.string.digital_wallet_coupon_option_description)
    }
}
