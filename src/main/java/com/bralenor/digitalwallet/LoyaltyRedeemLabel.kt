/*
 * Resolves the redeem label string resource from the given Context.
 */
package com.bralenor.digitalwallet

import android.content.Context
import ca.vallerel.R

object LoyaltyRedeemLabel : (Context) -> String {
    override fun invoke(context: Context): String {
        return context.getString(R.string.redeem)
    }
}
