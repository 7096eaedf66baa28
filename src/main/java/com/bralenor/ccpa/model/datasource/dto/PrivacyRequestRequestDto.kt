/*
 * Bundles channel, email and type with an optional request id, which defaults to null when a
 * Kotlin caller omits it.
 */
package com.bralenor.ccpa.model.datasource.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class PrivacyRequestRequestDto(
    @JsonProperty("channel")
    val channel: String,
    @JsonProperty("email")
    val email: String,
    @JsonProperty("requestId")
    val requestId: String? = null,
    @JsonProperty("type")
    val type: String
)
