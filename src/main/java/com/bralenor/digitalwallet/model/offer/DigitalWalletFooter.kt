/*
 * A singleton feed element with no data, used only as a marker in the feed.
 */
package com.bralenor.digitalwallet.model.offer

import com.bralenor.digitalwallet.model.DigitalWalletFeedElement

internal object DigitalWalletFooter : DigitalWalletFeedElement
