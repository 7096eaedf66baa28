/*
 * Wraps a Location so that it serializes under the location key.
 */
package com.bralenor.dtm.api.model

import com.google.gson.annotations.SerializedName

internal data class WayPoint(
    @SerializedName("location")
    val location: Location
)
