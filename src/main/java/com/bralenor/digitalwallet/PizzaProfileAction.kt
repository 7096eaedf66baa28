/*
 * Records the pizza profile event, then sends an OpenPizzaProfileScreen to the view model's
 * _walletState. The state carries whether the customer is authorized for the full profile scope.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.model.state.DigitalWalletCouponState
import com.bralenor.utils.OAuthScope

class PizzaProfileAction(
    private val model: DigitalWalletViewModel,
    private val analytics: DigitalWalletAnalytics,
    private val session: MobileAppSession,
) : () -> Unit {
    override fun invoke() {
        model.trackWalletEvent(analytics, "PIZZA PROFILE")
        model._walletState.o(
            DigitalWalletCouponState.OpenPizzaProfileScreen(
                authorized = model.digitalWalletAuth.isCustomerAuthorized(
                    scope = OAuthScope.PROFILE_FULL,
                    session = session,
                )
            )
        )
    }
}
