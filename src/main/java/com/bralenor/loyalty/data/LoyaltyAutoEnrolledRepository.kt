package com.bralenor.loyalty.data

interface LoyaltyAutoEnrolledRepository {
    fun userShouldGetAutoEnrolledExperience(email: String): Boolean
}
