package com.bralenor.loyalty.datasource.dto

/**
 * Holds the single non-null Loyalty object returned for a point claim.
 */
data class ClaimPointResponse(
    val Loyalty: Loyalty
)
