/*
 * Holds delivery and hotspot availability for one interval, read from the JSON keys Delivery and
 * Hotspot.
 */
package com.bralenor.futureorder.api.model

import com.google.gson.annotations.SerializedName

data class DeliveryInterval(@SerializedName("Delivery")
                            val deliveryAvailable: IsAvailable,
                            @SerializedName("Hotspot")
    val hotspotAvailable: IsAvailable)
