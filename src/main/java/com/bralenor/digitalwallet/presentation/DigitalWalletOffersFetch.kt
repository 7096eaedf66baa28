/*
 * Hands a prebuilt list of feed elements to the feed through invoke, unchanged.
 */
package com.bralenor.digitalwallet.presentation

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement

class DigitalWalletOffersFetch(
    private val offers: List<DigitalWalletFeedElement>
) {
    suspend operator fun invoke(): List<DigitalWalletFeedElement> = offers
}
