/*
 * Gson reads a required Response and an Order that may be absent.
 */
package com.bralenor.loyalty.datasource.dto

import com.google.gson.annotations.SerializedName

data class Loyalty(
    @SerializedName("Response") val response: Response,
    @SerializedName("Order") val order: Order?
)
