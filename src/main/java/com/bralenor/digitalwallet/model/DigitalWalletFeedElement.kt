package com.bralenor.digitalwallet.model

/**
 * Marker for every element the wallet feed shows: section headers and the VOs of each card.
 */
interface DigitalWalletFeedElement
