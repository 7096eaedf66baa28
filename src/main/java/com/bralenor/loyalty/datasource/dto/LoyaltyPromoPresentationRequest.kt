/*
 * Wraps one LoyaltyCustomerAttributes under the JSON key customerAttributes for serialization.
 */
package com.bralenor.loyalty.datasource.dto

import com.google.gson.annotations.SerializedName

data class LoyaltyPromoPresentationRequest (
    @SerializedName("customerAttributes")
    val customerAttributes: LoyaltyCustomerAttributes
)
