/*
 * Records, per email, whether the bonus challenge program has been started.
 */
package com.bralenor.digitalwallet.data.bonuschallenge

interface BonusChallengeRepository {
    fun programStarted(email: String): Boolean
    fun setProgramStarted(email: String)
}
