/*
 * Resolves the coupon label string resource from a Context, for use as a plain function value.
 */
package com.bralenor.digitalwallet

import android.content.Context
import ca.vallerel.R

object CouponLabel : (Context) -> String {
    override fun invoke(context: Context): String {
        return context.getString(R.string.coupon_label)
    }
}
