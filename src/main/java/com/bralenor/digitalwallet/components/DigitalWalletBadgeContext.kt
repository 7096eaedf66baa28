/*
 * Holds a badge's title, enabled flag and the binding that DigitalWalletBadge.bind uses.
 */
package com.bralenor.digitalwallet.components

data class DigitalWalletBadgeContext(
    val title: String,
    val enable: Boolean,
    val badgeBinding: DigitalWalletBadgeBinding
)
