/*
 * Wallet state that carries new rewards and deals counts, either of which may be null.
 */
package com.bralenor.digitalwallet.model.state

data class DigitalWalletUpdateHeaderBadgeCounts(val rewardsCount: Int?, val dealsCount: Int?) : DigitalWalletState
