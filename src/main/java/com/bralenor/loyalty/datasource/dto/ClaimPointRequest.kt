/*
 * Pairs a customerId with an ecommOrderId; neither may be null.
 */
package com.bralenor.loyalty.datasource.dto

data class ClaimPointRequest(
    val customerId: String,
    val ecommOrderId: String
)
