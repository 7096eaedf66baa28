/*
 * Gson-mapped template pairing an optional token type and request with save and enable flags, read
 * from capitalized JSON keys.
 */
package com.bralenor.cctoken.dto

import com.google.gson.annotations.SerializedName

data class TokenizeTemplate(@SerializedName("TokenType") val tokenType: TokenType?,
                            @SerializedName("CanSave") val canSave: Boolean,
                            @SerializedName("Enabled") val enabled: Boolean,
                            @SerializedName("Request") val request: TokenRequest?)
