package com.bralenor.futureorder.api.model

/**
 * The reply of GET stores/{storeId}/serviceMethodsAvailability: the "now" slot and the later
 * intervals of the asked date, each with its availability per service method.
 */
data class StoreServiceAvailability(
    val now: IntervalAvailability?,
    val intervals: List<IntervalAvailability>?
)
