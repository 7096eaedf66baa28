/*
 * Holds one time slot's availability: its start time, a holiday flag and per-service details.
 */
package com.bralenor.futureorder.api.model

data class IntervalAvailability(
    val startTime: String,
    val isStoreHoliday: Boolean,
    val delivery: DeliveryInterval,
    val carryout: CarryOutInterval
)
