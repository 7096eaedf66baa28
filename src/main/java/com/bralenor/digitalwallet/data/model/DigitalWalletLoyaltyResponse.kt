/*
 * Holds loyalty balances as plain integers, with no range checks between them.
 */
package com.bralenor.digitalwallet.data.model

data class DigitalWalletLoyaltyResponse(
    val availablePizzas: Int,
    val points: Int,
    val maximumPoints: Int,
    val pendingPoints: Int,
    val remainingPoints: Int
)
