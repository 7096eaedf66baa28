/*
 * Holds a nullable fulfillment status with its guarantee start, end and pause times and an event
 * time, all as strings.
 */
package com.bralenor.storecheckin.duc.dto

import com.bralenor.ecommerce.order.models.tracker.FulfillmentState

data class Dcd2MgData(
    var guaranteeStartAt: String?,
    var guaranteeEndAt: String?,
    var guaranteePausedAt: String?,
    var eventAt: String?,
    var status: FulfillmentState?,
)
