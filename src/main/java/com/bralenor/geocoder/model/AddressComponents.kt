/*
 * Gson model of one address part, with JSON keys `long_name`, `short_name` and `types`.
 */
package com.bralenor.geocoder.model

import com.google.gson.annotations.SerializedName

data class AddressComponents(
    @SerializedName("long_name")
    val longName: String,
    @SerializedName("short_name")
    val shortName: String,
    @SerializedName("types")
    val types: List<String>
)
