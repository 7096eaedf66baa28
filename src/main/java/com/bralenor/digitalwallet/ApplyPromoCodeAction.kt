/*
 * Binds an offer, a view model and a session into a no-argument callback that asks the view model
 * to apply the offer's promo code.
 */
package com.bralenor.digitalwallet

import com.bralenor.MobileAppSession
import com.bralenor.digitalwallet.model.offer.Available
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO

/**
 * Action of applying of the offer.
 */
internal class ApplyPromoCodeAction(
    private val offer: DigitalWalletOfferVO,
    private val model: DigitalWalletViewModel,
    private val session: MobileAppSession,
) : () -> Unit {

    /**
     * For any offerState other than Available, the call does nothing and returns Unit.
     */
    override fun invoke() = when {
        offer.offerState is Available -> model.applyPromoCode(
            session = session,
            promoCode = offer.promoCode,
        )

        else -> Unit
    }

}
