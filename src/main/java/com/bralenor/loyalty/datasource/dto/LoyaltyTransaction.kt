package com.bralenor.loyalty.datasource.dto

/**
 * Only Provider may be null; PostOrderEarnAt and TransactionID are required strings.
 */
data class LoyaltyTransaction (
    val PostOrderEarnAt: String,
    val Provider: String?,
    val TransactionID: String
)
