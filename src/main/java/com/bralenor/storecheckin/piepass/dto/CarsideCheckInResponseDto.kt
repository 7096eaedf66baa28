/*
 * Holds a carside check-in reply, mapping the JSON "success" flag to checkedIn.
 */
package com.bralenor.storecheckin.piepass.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class CarsideCheckInResponseDto(
    @JsonProperty("success") val checkedIn: Boolean
)
