/*
 * Maps the current promo presentation into offer models through the delegated mapper's toOffers
 * extension, calling the supplier lambda again on each fetch.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletOffersMapper
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO

public class DigitalWalletOffersTransformationUseCase(
    private val mapper: DigitalWalletOffersMapper,
    private val promoPresentation: () -> DigitalWalletPromoPresentationResponse?
) : DigitalWalletOffersMapper by mapper {

    public fun fetchOffers(): List<DigitalWalletOfferVO> {
        // A null presentation gives an empty list, never null.
        return promoPresentation()?.toOffers() ?: emptyList()
    }
}
