/*
 * Gson maps the CyberSource token and maskedPan JSON fields onto the CCToken properties.
 */
package com.bralenor.cctoken.dto

import com.google.gson.annotations.SerializedName

data class CyberSourceResponseDto(
    @SerializedName("token")
    override val token: String,
    @SerializedName("maskedPan")
    override val maskedPan: String
): CCToken
