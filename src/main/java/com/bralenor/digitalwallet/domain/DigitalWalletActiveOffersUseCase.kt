/*
 * Builds the list of active offer feed elements. Offers come from a transformation use case wired
 * with DigitalWalletActiveOffersMapper, bonus challenge programs are dropped, and each remaining
 * offer runs through a chain of influences that ends in a feed element. The constructor is
 * private, so the companion factory is the only way to get an instance, and it creates the
 * transformation use case from the supplied promo presentation source. All influences are held as
 * fields and combined again on every fetch.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletActiveOffersMapper
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletBonusChallengeMapper
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletOfferInfluence
import com.bralenor.digitalwallet.domain.mapper.plus
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO

class DigitalWalletActiveOffersUseCase private constructor(
    private val useCase: DigitalWalletOffersTransformationUseCase,
    private val bonusChallengeMapper: DigitalWalletBonusChallengeMapper,
    private val buttonInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
    private val stateInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
    private val accessibilityInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
    private val analyticsInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
    private val loyaltyLockerOfferInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
    private val offerHighlightInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
    private val dominosDropsInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletFeedElement>
) {

    internal companion object {

        fun with(
            buttonInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
            stateInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
            accessibilityInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
            analyticsInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
            loyaltyLockerOfferInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
            offerHighlightInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletOfferVO>,
            bonusChallengeMapper: DigitalWalletBonusChallengeMapper,
            dominosDropsInfluence: DigitalWalletOfferInfluence<DigitalWalletOfferVO, DigitalWalletFeedElement>,
            promoPresentation: () -> DigitalWalletPromoPresentationResponse?
        ): DigitalWalletActiveOffersUseCase {

            // The promo presentation is handed on as the function itself, not as an evaluated
            // response, so the transformation use case decides when to read it.
            val activeOffersOffersTransformationUseCase = DigitalWalletOffersTransformationUseCase(
                mapper = DigitalWalletActiveOffersMapper,
                promoPresentation = promoPresentation
            )

            return DigitalWalletActiveOffersUseCase(
                useCase = activeOffersOffersTransformationUseCase,
                bonusChallengeMapper = bonusChallengeMapper,
                buttonInfluence = buttonInfluence,
                stateInfluence = stateInfluence,
                accessibilityInfluence = accessibilityInfluence,
                analyticsInfluence = analyticsInfluence,
                loyaltyLockerOfferInfluence = loyaltyLockerOfferInfluence,
                offerHighlightInfluence = offerHighlightInfluence,
                dominosDropsInfluence = dominosDropsInfluence
            )
        }
    }

    /**
     * Returns one feed element per fetched offer that is not a bonus challenge program, in fetch
     * order; an empty fetch gives an empty list.
     */
    suspend fun fetch(): List<DigitalWalletFeedElement> {
        // Bonus challenge programs are filtered out before any influence runs, because
        // DigitalWalletBonusChallengeUseCase reads them through its own mapper. The remaining
        // influences are joined with the imported plus operator in the written order, starting
        // with the state influence. dominosDropsInfluence is the only one whose output type is
        // DigitalWalletFeedElement, which matches the list this method returns. The chain is built
        // anew for each offer inside map.
        return useCase.fetchOffers()
            .filterNot { with(bonusChallengeMapper) { it.isBonusChallengeProgram() } }
            .map {
                (stateInfluence + buttonInfluence + accessibilityInfluence + analyticsInfluence + loyaltyLockerOfferInfluence + offerHighlightInfluence + dominosDropsInfluence)
                    .invoke(it)
            }
    }
}
