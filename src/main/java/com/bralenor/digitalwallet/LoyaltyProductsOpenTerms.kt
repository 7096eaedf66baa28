/*
 * Reads the loyalty terms from the session's application configuration through ConfigUtil and
 * sends them to the view model's _loyaltyState as DigitalWalletLoyaltyProductsOpenTerms. It
 * records no analytics event.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltyProductsOpenTerms
import com.bralenor.utils.ConfigUtil

class LoyaltyProductsOpenTerms(
    private val model: DigitalWalletViewModel,
    private val session: MobileAppSession,
) : () -> Unit {
    override fun invoke() {
        // The configuration is read on each invocation, not captured when the handler is
        // constructed.
        val terms: String = ConfigUtil.getLoyaltyTC(
            session.getApplicationConfiguration(),
        )
        model._loyaltyState
            .o(DigitalWalletLoyaltyProductsOpenTerms(terms))
    }
}
