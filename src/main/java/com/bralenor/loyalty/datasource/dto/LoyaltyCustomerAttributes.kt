/*
 * Holds a customer's identity and loyalty points balance for Gson; customerId maps to JSON key
 * ecommCustomerId, and the other keys match property names.
 */
package com.bralenor.loyalty.datasource.dto

import com.google.gson.annotations.SerializedName

data class LoyaltyCustomerAttributes (
    @SerializedName("ecommCustomerId")
    val customerId: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("loyaltyPoints")
    val loyaltyPoints: Int
)
