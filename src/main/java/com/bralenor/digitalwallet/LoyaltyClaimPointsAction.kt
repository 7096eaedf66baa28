/*
 * Click handler that records the claim-points analytics event, then asks the view model to claim
 * loyalty points for the stored session.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics

class LoyaltyClaimPointsAction(
    private val model: DigitalWalletViewModel,
    private val analytics: DigitalWalletAnalytics,
    private val session: MobileAppSession,
) : () -> Unit {
    override fun invoke() {
        model.trackWalletEvent(analytics, "CLAIM POINTS FOR A PREVIOUS ORDER")
        model.claimLoyaltyPoints(session)
    }
}
