package com.bralenor.loyalty.datasource.dto

/**
 * Status is always a non-null Int; StatusCode may be absent.
 */
data class Response (
    val Status: Int,
    val StatusCode: String?
)
