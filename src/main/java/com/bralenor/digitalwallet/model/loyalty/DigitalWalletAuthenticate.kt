/*
 * A data-free singleton loyalty state whose single instance is shared everywhere.
 */
package com.bralenor.digitalwallet.model.loyalty

object DigitalWalletAuthenticate : DigitalWalletLoyaltyState
