/*
 * Wraps a list of strings; data-class equality compares the list contents element by element.
 */
package com.bralenor.digitalwallet.data.model.bonuschallenge

data class BonusChallengePressStartUsers(
    val users: List<String>,
)
