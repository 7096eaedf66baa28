/*
 * Wallet state that carries the position of the offer to highlight.
 */
package com.bralenor.digitalwallet.model.state

class DigitalWalletHighlightOfferState(val position: Int) : DigitalWalletState
