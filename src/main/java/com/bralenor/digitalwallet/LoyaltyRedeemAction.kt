/*
 * Redeem handler that records the REDEEM event, then calls redeemLoyalty with only the session.
 * productCode keeps that method's default value.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics

class LoyaltyRedeemAction(
    private val model: DigitalWalletViewModel,
    private val analytics: DigitalWalletAnalytics,
    private val session: MobileAppSession,
) : () -> Unit {
    override fun invoke() {
        model.trackWalletEvent(analytics, "REDEEM")
        model.redeemLoyalty(
            session = session,
        )
    }
}
