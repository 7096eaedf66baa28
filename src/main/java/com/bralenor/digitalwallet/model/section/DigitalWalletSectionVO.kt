/*
 * Wraps a feed element with its section id; position is -1 unless given.
 */
package com.bralenor.digitalwallet.model.section

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement

data class DigitalWalletSectionVO(
    val id: DigitalWalletSection,
    val item: DigitalWalletFeedElement,
    val position: Int = -1
) : DigitalWalletFeedElement
