package com.bralenor.loyalty.datasource.dto

/**
 * Earn and LoyaltyTransaction are required; EcommOrderId and PulseOrderGUID may be null.
 */
data class Order (
    val CustomerId: String,
    val Earn: Earn,
    val EcommOrderId: String?,
    val LoyaltyTransaction: LoyaltyTransaction,
    val PulseOrderGUID: String?,
    val Status: Int
)
