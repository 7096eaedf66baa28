/*
 * Holds the verify endpoint's reply, which Jackson reads from the JSON checkedIn field.
 */
package com.bralenor.storecheckin.piepass.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class CheckInResponseDto(
    @JsonProperty("checkedIn") val checkedIn: Boolean
)
