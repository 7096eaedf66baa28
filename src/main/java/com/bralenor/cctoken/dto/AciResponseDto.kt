/*
 * Maps the ACI TOKEN_ID and ACCT_NUM JSON fields onto the CCToken properties.
 */
package com.bralenor.cctoken.dto

import com.google.gson.annotations.SerializedName

data class AciResponseDto(
    @SerializedName("TOKEN_ID")
    override val token: String,
    @SerializedName("ACCT_NUM")
    override val maskedPan: String
): CCToken
