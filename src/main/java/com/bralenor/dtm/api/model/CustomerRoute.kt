/*
 * Holds a route ready for display: its points, an optional location, distance, ETA and mode.
 */
package com.bralenor.dtm.api.model

import com.google.android.gms.maps.model.LatLng

data class CustomerRoute(
    val pathList: List<LatLng>,
    val location: android.location.Location?,
    val distance: String?,
    val eta: String?,
    val mode: RouteTravelMode
)
