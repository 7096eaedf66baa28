/*
 * Holds a numeric Status and an optional StatusCode, both read by Gson.
 */
package com.bralenor.loyalty.datasource.dto

import com.google.gson.annotations.SerializedName

data class Response (
    @SerializedName("Status") val status: Int,
    @SerializedName("StatusCode") val statusCode: String?
)
