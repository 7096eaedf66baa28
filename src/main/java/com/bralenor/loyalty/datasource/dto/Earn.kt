package com.bralenor.loyalty.datasource.dto

/**
 * Point totals with the per-activity breakdown in ActivityDetail.
 */
data class Earn(
    val ActivityDetail: List<ActivityDetail>,
    val BasePoints: Int,
    val BonusPoints: Int,
    val PendingPoints: Int,
    val TotalPoints: Int
)
