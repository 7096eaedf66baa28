/*
 * One returned route, where all fields are nullable and duration is kept as raw text.
 */
package com.bralenor.dtm.api.model

import com.google.gson.annotations.SerializedName

data class Route(
    @SerializedName("distanceMeters")
    val distanceMeters: Int?,
    @SerializedName("duration")
    val duration: String?,
    @SerializedName("polyline")
    val polyLine: Polyline?
)
