/*
 * Wraps the Loyalty object read from the JSON key "Loyalty".
 */
package com.bralenor.loyalty.datasource.dto

import com.google.gson.annotations.SerializedName

data class ClaimPointResponse(
    @SerializedName("Loyalty") val loyalty: Loyalty
)
