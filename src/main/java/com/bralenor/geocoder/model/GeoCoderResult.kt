/*
 * Gson model of one geocoding result: its address components, the full formatted address text, and
 * its geometry.
 */
package com.bralenor.geocoder.model

import com.google.gson.annotations.SerializedName

data class GeoCoderResult(
    @SerializedName("address_components")
    val addressComponents: List<AddressComponents>,
    @SerializedName("formatted_address")
    val formattedAddress: String,
    @SerializedName("geometry")
    val geometry: Geometry
)
