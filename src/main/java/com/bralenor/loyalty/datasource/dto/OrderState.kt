/*
 * Pairs the order identifiers ecommOrderId and pulseOrderGuid, either of which may be null.
 */
package com.bralenor.loyalty.datasource.dto

data class OrderState(
    val ecommOrderId: String?,
    val pulseOrderGuid: String?
)
