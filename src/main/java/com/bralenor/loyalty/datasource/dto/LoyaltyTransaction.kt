/*
 * Holds a loyalty transaction that Gson fills from PascalCase JSON keys; provider alone is
 * declared nullable.
 */
package com.bralenor.loyalty.datasource.dto

import com.google.gson.annotations.SerializedName

data class LoyaltyTransaction (
    @SerializedName("PostOrderEarnAt") val postOrderEarnAt: String,
    @SerializedName("Provider") val provider: String?,
    @SerializedName("TransactionID") val transactionID: String
)
