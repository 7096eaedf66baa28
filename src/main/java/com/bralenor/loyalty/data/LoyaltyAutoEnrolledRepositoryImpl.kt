/*
 * Keeps a JSON set of emails in shared preferences so each email gets the auto-enrolled loyalty
 * experience only once. The first call for an email adds it, writes the set back and returns true;
 * later calls return false.
 */
package com.bralenor.loyalty.data

import com.bralenor.helper.SharedPreferencesHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LoyaltyAutoEnrolledRepositoryImpl(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
) : LoyaltyAutoEnrolledRepository {
    override fun userShouldGetAutoEnrolledExperience(email: String): Boolean {
        val gson = Gson()

        // The double-bang throws if the preference is null, so it must hold a string before this
        // runs.
        val autoEnrolledUsersSerialized = sharedPreferencesHelper.keyLoyaltyAutoEnrolled!!

        val autoEnrolledUsers = safeDeserialize(gson, autoEnrolledUsersSerialized)

        if (autoEnrolledUsers.contains(email)) {
            return false
        } else {
            autoEnrolledUsers.add(email)

            val enrolledUsersCacheSerialized = safeSerialize(gson, autoEnrolledUsers)
            // If serializing fails, the previous string is written back, so the email is not
            // remembered and a later call returns true again.
            sharedPreferencesHelper.keyLoyaltyAutoEnrolled = enrolledUsersCacheSerialized ?: autoEnrolledUsersSerialized
            return true
        }
    }

    private fun safeDeserialize(gson: Gson, serialized: String): HashSet<String> {
        return try {
            gson.fromJson<HashSet<String>>(serialized, object : TypeToken<HashSet<String>>() {}.type)
        } catch (e: Exception) {
            // Unparseable input or a null result from fromJson both give an empty set.
            hashSetOf()
        } ?: hashSetOf()
    }

    private fun safeSerialize(gson: Gson, users: HashSet<String>): String? {
        return try {
            gson.toJson(users)
        } catch (e: Exception) {
            null
        }
    }
}
