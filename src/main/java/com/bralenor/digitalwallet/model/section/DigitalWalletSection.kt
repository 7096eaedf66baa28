package com.bralenor.digitalwallet.model.section

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement

/**
 * Sealed, with object cases, so a when over section ids needs no else branch.
 */
sealed interface DigitalWalletSection : DigitalWalletFeedElement {
    object MyDeals : DigitalWalletSection
    object LoyaltyProducts : DigitalWalletSection
}
