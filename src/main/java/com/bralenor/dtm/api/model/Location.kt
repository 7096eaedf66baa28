/*
 * Wraps a LatLng so that Gson writes it under the latLng key.
 */
package com.bralenor.dtm.api.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

internal data class Location(
    @SerializedName("latLng")
    val latLng: LatLng
)
