/*
 * Pairs one tracked order with the profile of its store, for display.
 */
package com.bralenor.tracker.phonetracker

import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo

data class OrderItem(val trackerOrderInfo: TrackerOrderInfo, val storeProfile: StoreProfile)
