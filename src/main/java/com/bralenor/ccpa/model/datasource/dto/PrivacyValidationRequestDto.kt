/*
 * Pairs an email and code with a non-null request id, each mapped to a same-named JSON key.
 */
package com.bralenor.ccpa.model.datasource.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class PrivacyValidationRequestDto(
    @JsonProperty("email")
    val email: String,
    @JsonProperty("code")
    val code: String,
    @JsonProperty("requestId")
    val requestId: String
)
