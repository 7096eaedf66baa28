/*
 * Forms the JSON request body, where each endpoint nests as origin.location.latLng through
 * WayPoint and Location.
 */
package com.bralenor.dtm.api.model

import com.google.gson.annotations.SerializedName

internal data class CustomerRouteRequestDto(
    @SerializedName("origin")
    val origin: WayPoint,
    @SerializedName("destination")
    val destination: WayPoint,
    @SerializedName("travelMode")
    val travelMode: RouteTravelMode
)
