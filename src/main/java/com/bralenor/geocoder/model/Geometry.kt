/*
 * Gson model of a result's geometry; only the location type is mapped.
 */
package com.bralenor.geocoder.model

import com.google.gson.annotations.SerializedName

data class Geometry(
    @SerializedName("location_type")
    val locationType: LocationType
)
