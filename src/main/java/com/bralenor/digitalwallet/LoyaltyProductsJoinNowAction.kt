/*
 * Records the same join-now event and passes the same DigitalWalletOpenLoyaltyEnrollmentScreen to
 * _loyaltyState as LoyaltyJoinNowAction, in the same order.
 */
package com.bralenor.digitalwallet

import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.model.loyalty.claimpoints.DigitalWalletOpenLoyaltyEnrollmentScreen

class LoyaltyProductsJoinNowAction(
    private val model: DigitalWalletViewModel,
    private val analytics: DigitalWalletAnalytics,
) : () -> Unit {
    override fun invoke() {
        model.trackWalletEvent(analytics, "NON-LOYALTY - JOIN NOW")
        model._loyaltyState.o(DigitalWalletOpenLoyaltyEnrollmentScreen)
    }
}
