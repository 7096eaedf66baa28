/*
 * Carries the outcome of the wallet start-up check: whether to initialize, plus the chosen
 * experience.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.digitalwallet.model.experience.DigitalWalletExperience

data class DigitalWalletInitializationContext(
    val shouldInitialize: Boolean,
    val experience: DigitalWalletExperience
)
