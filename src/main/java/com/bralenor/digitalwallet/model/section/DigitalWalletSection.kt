/*
 * Closed set of section identifiers, so when-matches over them can be exhaustive.
 */
package com.bralenor.digitalwallet.model.section

sealed interface DigitalWalletSection {
    object MyDeals : DigitalWalletSection
    object LoyaltyProducts : DigitalWalletSection
}
