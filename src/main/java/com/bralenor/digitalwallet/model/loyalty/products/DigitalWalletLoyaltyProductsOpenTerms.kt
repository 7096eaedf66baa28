/*
 * A loyalty state that carries a url string. It is a plain class, so equality is by identity.
 */
package com.bralenor.digitalwallet.model.loyalty.products

import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyState

class DigitalWalletLoyaltyProductsOpenTerms(
    val url: String,
) : DigitalWalletLoyaltyState
