/*
 * Carries a loyalty button and claim-points click handler, defaulting to a fresh button and no-op.
 */
package com.bralenor.digitalwallet.domain.model

import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferButtonVO

class DigitalWalletLoyaltyVORequest(
    val button : DigitalWalletOfferButtonVO = DigitalWalletOfferButtonVO(),
    val onClaimPointsClick: () -> Unit = { }

)
