package com.bralenor.loyalty.data

/** Whether a customer is still to see the loyalty auto-enrolled experience. */
interface LoyaltyAutoEnrolledRepository {
    fun userShouldGetAutoEnrolledExperience(email: String): Boolean
}
