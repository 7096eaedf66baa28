/*
 * Holds one nullable, mutable string per Google service: distance matrix, geocoder, speech and
 * directions.
 */
package com.bralenor.config.model

data class GoogleApi(
        var distanceMatrix: String?,
        var geoCoder: String?,
        var speech: String?,
        var direction: String?
)
