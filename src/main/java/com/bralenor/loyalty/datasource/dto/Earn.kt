/*
 * Gson maps earned points from capitalised keys: a per-activity breakdown plus base, bonus,
 * pending and total point counts.
 */
package com.bralenor.loyalty.datasource.dto

import com.google.gson.annotations.SerializedName

data class Earn(
    @SerializedName("ActivityDetail") val activityDetail: List<ActivityDetail>,
    @SerializedName("BasePoints") val basePoints: Int,
    @SerializedName("BonusPoints") val bonusPoints: Int,
    @SerializedName("PendingPoints") val pendingPoints: Int,
    @SerializedName("TotalPoints") val totalPoints: Int
)
