/*
 * Resolves the loyalty enrollment description string resource from a Context, usable as a
 * (Context) -> String provider.
 */
package com.bralenor.digitalwallet

import android.content.Context
import ca.vallerel.R

object LoyaltyEnrollmentDescription : (Context) -> String {
    override fun invoke(context: Context): String {
        return context
            .getString(R.string.digital_wallet_loyalty_enrollment_description)
    }
}
