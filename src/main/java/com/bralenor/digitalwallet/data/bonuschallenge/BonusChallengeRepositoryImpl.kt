/*
 * Keeps the emails that started the bonus challenge as one JSON document in shared preferences.
 * Each call parses that document afresh, and each write replaces the whole string.
 */
package com.bralenor.digitalwallet.data.bonuschallenge

import com.bralenor.digitalwallet.data.model.bonuschallenge.BonusChallengePressStartUsers
import com.bralenor.helper.SharedPreferencesHelper
import com.google.gson.Gson

class BonusChallengeRepositoryImpl(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
) : BonusChallengeRepository {
    /**
     * If parsing fails or gives null, this falls back to an empty users list, so reads report
     * false and writes start a new list.
     */
    private fun Gson.safeDeserialize(json: String): BonusChallengePressStartUsers =
        try {
            fromJson(json, BonusChallengePressStartUsers::class.java)
        } catch (e: Exception) {
            null
        } ?: BonusChallengePressStartUsers(
            users = emptyList()
        )
    override fun programStarted(email: String): Boolean {
        if (email.isEmpty()) return false
        return Gson()
            .safeDeserialize(
                sharedPreferencesHelper
                    .keyBonusChallengeStarted
            ).run {
                email in users
            }
    }
    override fun setProgramStarted(email: String) {
        // An empty email is ignored. An email that is already stored is appended again, which
        // leaves the result of programStarted unchanged.
        if (email.isEmpty()) return
        return Gson()
            .safeDeserialize(
                sharedPreferencesHelper
                    .keyBonusChallengeStarted
            ).let { chanllenge ->
                sharedPreferencesHelper.keyBonusChallengeStarted = Gson().toJson(
                    chanllenge.copy(
                        users = chanllenge
                            .users + email
                    )
                )
            }
    }
}
