/*
 * Builds the past-offers view object. Offers come from a transformation use case wired with the
 * past-offers mapper and a promo presentation supplier, each offer goes through the accessibility
 * influence, and an empty list becomes null. The private constructor makes the companion factory
 * the only way to create an instance.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletOfferInfluence
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletPastOffersMapper
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.digitalwallet.model.pastoffers.DigitalWalletPastOffersVO

class DigitalWalletPastOffersUseCase private constructor(
    private val useCase: DigitalWalletOffersTransformationUseCase,
    private val accessibilityInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
) {

    /**
     * Returns null rather than an empty DigitalWalletPastOffersVO, so callers can treat null as
     * nothing to show; otherwise the offer order is kept.
     */
    suspend fun fetch(): DigitalWalletPastOffersVO? {
        useCase.fetchOffers()
        return useCase.fetchOffers()
            .map { accessibilityInfluence(it) }
            .takeIf { it.isNotEmpty() }
            ?.let { DigitalWalletPastOffersVO(it) }
    }

    companion object {
        fun with(
            accessibilityInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
            promoPresentation: () -> DigitalWalletPromoPresentationResponse?,
        ) = DigitalWalletPastOffersUseCase(
            DigitalWalletOffersTransformationUseCase(
                mapper = DigitalWalletPastOffersMapper,
                promoPresentation = promoPresentation,
            ),
            accessibilityInfluence,
        )
    }
}
