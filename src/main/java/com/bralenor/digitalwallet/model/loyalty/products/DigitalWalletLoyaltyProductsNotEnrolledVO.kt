/*
 * A feed element that only holds two caller-supplied callbacks. As a data class, its equality
 * compares the lambda references.
 */
package com.bralenor.digitalwallet.model.loyalty.products

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement

data class DigitalWalletLoyaltyProductsNotEnrolledVO(
    val onActivate: () -> Unit,
    val openTerms: () -> Unit,
) :
    DigitalWalletFeedElement
