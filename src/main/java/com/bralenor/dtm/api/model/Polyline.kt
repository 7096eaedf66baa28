/*
 * Holds a route's encoded polyline string, which is not decoded here.
 */
package com.bralenor.dtm.api.model

import com.google.gson.annotations.SerializedName

data class Polyline(
    @SerializedName("encodedPolyline")
    val encodedPolyline: String?
)
