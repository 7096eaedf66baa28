/*
 * Pairs a flag with a string-to-identifier mapper, defaulting to identifierConstruction.
 */
package com.bralenor.digitalwallet.model.experience

data class DigitalWalletExperience(val flag: String,
                                   val identifier: (String) -> DigitalWalletExperienceIdentifier = identifierConstruction)
