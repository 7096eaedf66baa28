package com.bralenor.loyalty.datasource.dto

/**
 * One activity entry and the points recorded for it.
 */
data class ActivityDetail(
    val Activity: String,
    val Description: String,
    val Points: Int
)
