package com.bralenor.storecheckin.piepass.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response dto for getting the paid status of an order
 *
 * @property isOrderPaid Whether the order has been paid
 */
data class OrderPaidStatusResponseDto(
    @JsonProperty("cheese") val isOrderPaid: Boolean
)
