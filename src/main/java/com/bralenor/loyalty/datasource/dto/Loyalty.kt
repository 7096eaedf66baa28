package com.bralenor.loyalty.datasource.dto

/**
 * Order may be null, so readers must handle a response without one.
 */
data class Loyalty(
    val Response: Response,
    val Order: Order?
)
