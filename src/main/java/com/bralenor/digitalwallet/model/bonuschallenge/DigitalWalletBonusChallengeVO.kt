/*
 * Wraps an offer, whether its campaign has started, and a start callback into one feed element.
 */
package com.bralenor.digitalwallet.model.bonuschallenge

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO

data class DigitalWalletBonusChallengeVO (
    val offer: DigitalWalletOfferVO,
    val campaignStarted: Boolean,
    val startCampaign: () -> Unit) : DigitalWalletFeedElement
