/*
 * Carries a channel and an email, each mapped to its same-named JSON key.
 */
package com.bralenor.ccpa.model.datasource.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class OptOutRequest(
    @JsonProperty("channel")
    val channel: String,
    @JsonProperty("email")
    val email: String
)
