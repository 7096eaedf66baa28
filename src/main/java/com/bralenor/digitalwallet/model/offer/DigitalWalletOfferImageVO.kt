/*
 * Immutable value pairing an offer image's source string with its aspect ratio.
 */
package com.bralenor.digitalwallet.model.offer

data class DigitalWalletOfferImageVO(
    val source: String,
    val aspectRatio: Double,
)
