package com.bralenor.digitalwallet.model.state

/**
 * Marker for the wallet effects (navigation, highlight, badge counts) the view model hands to its
 * screen.
 */
interface DigitalWalletState
