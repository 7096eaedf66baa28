package com.bralenor.digitalwallet

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement
import com.bralenor.digitalwallet.model.offer.DigitalWalletFooter

/**
 * Just returns the [DigitalWalletFooter].
 */
internal suspend fun fetchDealsFooter(): DigitalWalletFeedElement = DigitalWalletFooter
