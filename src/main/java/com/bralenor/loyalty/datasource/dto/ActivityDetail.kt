/*
 * Gson maps one activity, its description and points from capitalised JSON keys.
 */
package com.bralenor.loyalty.datasource.dto

import com.google.gson.annotations.SerializedName

data class ActivityDetail(
    @SerializedName("Activity") val activity: String,
    @SerializedName("Description") val description: String,
    @SerializedName("Points") val points: Int
)
