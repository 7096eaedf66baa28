/*
 * Turns a feed offer in the drops category into a drops feed element wrapping it, and returns any
 * other offer unchanged. The element's reveal flag is read from the repository when the element is
 * built, and its callback writes changes back through itemRevealed, so each new conversion sees
 * the last stored state.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.digitalwallet.data.analytics.DigitalWalletAnalytics
import com.bralenor.digitalwallet.data.dominosdrops.DominosDropsRepository
import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.dominosdrop.DigitalWalletDominosDropsVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO

private const val dropsCategoryId = "DROPS"

class DigitalWalletDominosDropsUseCase(
    private val repository: DominosDropsRepository,
    private val analytics: DigitalWalletAnalytics
) {

    /**
     * Convert the given [DigitalWalletOfferVO] to a [DigitalWalletDominosDropsVO] if the offer has the drops category
     */
    fun castToDominosDrops(offer: DigitalWalletOfferVO): DigitalWalletFeedElement =
        if (offer.category == dropsCategoryId) {
            // Only a non-null button is replaced; its click tracks the drops event before running
            // the offer's own onClick.
            DigitalWalletDominosDropsVO(
                offer.copy(
                    offerButton = offer.offerButton?.copy(onClick = {
                        analytics.trackDropsEvent()
                        offer.onClick()
                    })
                ),
                !repository.itemRevealed(),
                { revealed -> itemRevealed(revealed) }
            )
        } else offer

    private fun DigitalWalletAnalytics.trackDropsEvent() = track {
        configure("My Deals & Rewards") {
            eventName("Acme\u2019s drops")
        }
    }

    fun itemRevealed(revealed: Boolean) {
        repository.itemRevealed(revealed)
    }
}
