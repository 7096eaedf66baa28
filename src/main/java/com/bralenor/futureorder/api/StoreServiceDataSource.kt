/*
 * Hides where availability comes from, so callers get a nullable result instead of a raw response.
 */
package com.bralenor.futureorder.api

import com.bralenor.futureorder.api.model.StoreServiceAvailability

interface StoreServiceDataSource {
    suspend fun getFutureOrderAvailability(storeId: String, interval: String, date: String): StoreServiceAvailability?
}
