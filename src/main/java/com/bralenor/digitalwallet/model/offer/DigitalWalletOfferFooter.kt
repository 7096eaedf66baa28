/*
 * The two footer states that DigitalWalletOfferFooterVO's onClick callback receives.
 */
package com.bralenor.digitalwallet.model.offer

sealed interface DigitalWalletOfferFooter {
    object Collapsed : DigitalWalletOfferFooter
    object Expanded : DigitalWalletOfferFooter
}
