package com.bralenor.storecheckin.piepass.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Request dto for getting the paid status of a pulse order
 *
 * @property pulseOrderGuid Pulse order guid
 */
data class OrderPaidStatusRequestDto(
    @JsonProperty("orderId") val pulseOrderGuid: String
)
