/*
 * Holds the carryout flags of one availability interval as parsed from JSON.
 */
package com.bralenor.futureorder.api.model

import com.google.gson.annotations.SerializedName

/**
 * Gson reads these fields by the quoted keys, not by the property names.
 */
data class CarryOutInterval(@SerializedName("Carryout")
                            val carryoutAvailable: IsAvailable,
                            @SerializedName("Carside")
                            val carsideAvailable: IsAvailable,
                            @SerializedName("Pick-Up")
    val pickupWindowAvailable: IsAvailable)
