/*
 * Pairs optional ETA and distance text with the travel mode.
 */
package com.bralenor.dtm.api.model

data class EtaDistanceMode(
    val eta: String?,
    val distance: String?,
    val mode: RouteTravelMode
)
