/*
 * Loyalty figures, an offer button and a claim-points callback for the wallet feed.
 */
package com.bralenor.digitalwallet.model.loyalty

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferButtonVO

/**
 * Data-class equality compares the onClaimPointsClick lambda by reference, so matching figures
 * alone don't make two instances equal.
 */
data class DigitalWalletLoyaltyVO(val availablePizzas: Int,
                                  val points: Int,
                                  val maximumPoints: Int,
                                  val pendingPoints: Int,
                                  val button: DigitalWalletOfferButtonVO,
                                  val onClaimPointsClick: () -> Unit) : DigitalWalletFeedElement
