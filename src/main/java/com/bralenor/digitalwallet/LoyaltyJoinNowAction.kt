/*
 * Join-now click handler: it records the non-loyalty join event, then passes
 * DigitalWalletOpenLoyaltyEnrollmentScreen to the view model's _loyaltyState through o.
 */
package com.bralenor.digitalwallet

import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.model.loyalty.claimpoints.DigitalWalletOpenLoyaltyEnrollmentScreen

class LoyaltyJoinNowAction(
    private val model: DigitalWalletViewModel,
    private val analytics: DigitalWalletAnalytics,
) : () -> Unit {
    override fun invoke() {
        model.trackWalletEvent(analytics, "NON-LOYALTY - JOIN NOW")
        model._loyaltyState.o(DigitalWalletOpenLoyaltyEnrollmentScreen)
    }
}
