package com.bralenor.digitalwallet.domain

import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO

class DigitalWalletHighlightOfferUseCase {

    /**
     * Returns a copy of the offer that is highlighted when it is an emergency pizza offer and
     * emergency pizza highlighting is enabled, or otherwise when its id matches [highlightOfferId].
     */
    fun manageOfferHighlight(
        offer: DigitalWalletOfferVO,
        highlightEmergencyPizzaEnabled: Boolean,
        highlightOfferId: String?
    ): DigitalWalletOfferVO = offer.copy(
        highlight = highlightOffer(
            offer,
            highlightEmergencyPizzaEnabled && isEmergencyPizza(offer),
            highlightOfferId
        )
    )

    /**
     * When the emergency flag is true, highlightOfferId is ignored. The caller passes the flag
     * already combined with the emergency check, so that branch always returns true.
     */
    private fun highlightOffer(
        offer: DigitalWalletOfferVO,
        highlightEmergencyPizzaEnabled: Boolean,
        offerId: String?
    ) = if (highlightEmergencyPizzaEnabled) {
        isEmergencyPizza(offer)
    } else isHighlightedOffer(offer, offerId)

    /**
     * Ids are matched ignoring case, so "emg" and "Pfc" also count.
     */
    private fun isEmergencyPizza(offer: DigitalWalletOfferVO): Boolean =
        offer.id.equals("EMG", ignoreCase = true) ||
                offer.id.equals("PFC", ignoreCase = true)

    /**
     * A null highlight id never highlights anything.
     */
    private fun isHighlightedOffer(
        offer: DigitalWalletOfferVO,
        offerId: String?
    ): Boolean = offerId?.let { promotionId ->
        offer.id.equals(promotionId, ignoreCase = true)
    } == true
}
