/*
 * Gson model of a geocoding response: a status string plus its list of results.
 */
package com.bralenor.geocoder.model

import com.google.gson.annotations.SerializedName

data class GeoCoderDTO(
    @SerializedName("results")
    val results: List<GeoCoderResult>,
    @SerializedName("status")
    val status: String
)
