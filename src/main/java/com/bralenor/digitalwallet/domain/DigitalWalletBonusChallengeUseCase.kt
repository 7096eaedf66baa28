/*
 * Finds the bonus challenge offer to show and pairs it with whether the program has started for a
 * given email. Offers come from a transformation use case wired with
 * DigitalWalletBonusChallengeMapper, which the companion factory builds. The first offer whose
 * state the active offers mapper reports as active is chosen, and its button's enabled flag is
 * derived from its order counts. The repository supplies the started flag and a callback that
 * records the start.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.digitalwallet.data.bonuschallenge.BonusChallengeRepository
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletActiveOffersMapper
import com.bralenor.digitalwallet.domain.mapper.DigitalWalletBonusChallengeMapper
import com.bralenor.digitalwallet.model.bonuschallenge.DigitalWalletBonusChallengeVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferButtonVO

class DigitalWalletBonusChallengeUseCase(
    private val useCase: DigitalWalletOffersTransformationUseCase,
    private val bonusChallengeRepository: BonusChallengeRepository,
    private val activeOffersMapper: DigitalWalletActiveOffersMapper
) {

    companion object {

        fun with(
            bonusChallengeRepository: BonusChallengeRepository,
            activeOffersMapper: DigitalWalletActiveOffersMapper,
            promoPresentation: () -> DigitalWalletPromoPresentationResponse?
        ): DigitalWalletBonusChallengeUseCase {
            return DigitalWalletBonusChallengeUseCase(
                useCase = DigitalWalletOffersTransformationUseCase(
                    mapper = DigitalWalletBonusChallengeMapper,
                    promoPresentation = promoPresentation
                ),
                bonusChallengeRepository = bonusChallengeRepository,
                activeOffersMapper = activeOffersMapper

            )
        }
    }

    /**
     * True when fewer orders are pending than are still needed. For example, required 5 and done 3
     * leave 2, so pending 1 gives true and pending 2 gives false.
     */
    private fun allRemainingOrdersAreNotPending(ordersRequired: Int, ordersDone: Int, pendingOrders: Int): Boolean {
        val ordersLeftToClaim: Int = ordersRequired - ordersDone
        return pendingOrders < ordersLeftToClaim
    }

    /**
     * Returns null when no offer has an active state. An offer whose offerState is null counts as
     * inactive.
     */
    fun fetchBonusChallengeOffer(email: String): DigitalWalletBonusChallengeVO? =
        useCase.fetchOffers()
            .find { it.offerState?.run { with(activeOffersMapper) { isActiveOffer() } } ?: false }
            ?.run {
                // Counts that are null or not integers become 0, so an offer with no counts has 0
                // orders left. Since 0 < 0 is false, its button is disabled.
                val completedOffer = this.copy(
                    offerButton = DigitalWalletOfferButtonVO(
                        enabled = allRemainingOrdersAreNotPending(
                            ordersRequired = ordersRequired?.toIntOrNull() ?: 0,
                            ordersDone = ordersDone?.toIntOrNull() ?: 0,
                            pendingOrders = pendingOrders?.toIntOrNull() ?: 0
                        )
                    )
                )
                // programStarted is read once, when the VO is built, while setProgramStarted runs
                // only when the lambda is invoked.
                DigitalWalletBonusChallengeVO(
                    completedOffer,
                    bonusChallengeRepository.programStarted(email),
                    { bonusChallengeRepository.setProgramStarted(email) }
                )
            }
}
