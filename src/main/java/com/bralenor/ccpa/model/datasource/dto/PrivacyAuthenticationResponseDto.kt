/*
 * Holds a nullable request id mapped to the "requestId" JSON key.
 */
package com.bralenor.ccpa.model.datasource.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class PrivacyAuthenticationResponseDto(
    @JsonProperty("requestId")
    val requestId: String?
)
