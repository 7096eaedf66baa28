/*
 * Resolves the loyalty enrollment title resource and returns it uppercased.
 */
package com.bralenor.digitalwallet

import android.content.Context
import ca.vallerel.R

object LoyaltyEnrollmentTitleUpper : (Context) -> String {
    override fun invoke(context: Context): String {
        return context
            .getString(R.string.digital_wallet_loyalty_enrollment_title)
            .uppercase()
    }
}
