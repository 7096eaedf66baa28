/*
 * Holds one email that Jackson maps to the "email" JSON key.
 */
package com.bralenor.ccpa.model.datasource.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class PrivacyAuthenticationRequestDto(
    @JsonProperty("email")
    val email: String
)
