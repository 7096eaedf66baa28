/*
 * Pairs an offer, a closed-box display flag and a Boolean reveal callback into one feed element.
 */
package com.bralenor.digitalwallet.model.dominosdrop

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO

data class DigitalWalletDominosDropsVO(
    val offer: DigitalWalletOfferVO,
    val showClosedBox: Boolean,
    val itemRevealed: (Boolean) -> Unit) : DigitalWalletFeedElement
