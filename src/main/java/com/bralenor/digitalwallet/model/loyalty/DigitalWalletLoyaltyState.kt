package com.bralenor.digitalwallet.model.loyalty

/**
 * Marker for the loyalty effects the wallet view model hands to its screen.
 */
interface DigitalWalletLoyaltyState
