/*
 * Another data-free DigitalWalletLoyaltyState singleton, matched by identity alone.
 */
package com.bralenor.digitalwallet.model.loyalty.claimpoints

import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyState

object DigitalWalletOpenLoyaltyEnrollmentScreen :
    DigitalWalletLoyaltyState
