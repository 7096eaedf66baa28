/*
 * Holds an order record that Gson fills from PascalCase keys and that nests an Earn and a
 * LoyaltyTransaction; only ecommOrderId and pulseOrderGUID are declared nullable.
 */
package com.bralenor.loyalty.datasource.dto

import com.google.gson.annotations.SerializedName

data class Order (
    @SerializedName("CustomerId") val customerId: String,
    @SerializedName("Earn") val earn: Earn,
    @SerializedName("EcommOrderId") val ecommOrderId: String?,
    @SerializedName("LoyaltyTransaction") val loyaltyTransaction: LoyaltyTransaction,
    @SerializedName("PulseOrderGUID") val pulseOrderGUID: String?,
    @SerializedName("Status") val status: Int
)
