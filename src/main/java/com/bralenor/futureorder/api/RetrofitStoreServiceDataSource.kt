/*
 * Fetches a store's future-order availability over Retrofit, building the service once from the
 * given root URL and HTTP client, and turns a failed or empty response into null.
 */
package com.bralenor.futureorder.api

import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.futureorder.api.model.StoreServiceAvailability
import okhttp3.OkHttpClient

class RetrofitStoreServiceDataSource(rootUrl: String, okHttpClient: OkHttpClient) : StoreServiceDataSource {
    private val storeService: StoreService = createServiceGson(rootUrl, okHttpClient, StoreService::class.java)

    override suspend fun getFutureOrderAvailability(storeId: String, interval: String, date: String): StoreServiceAvailability? {
        // Converts the deferred response through getResult, then returns the body only when the
        // call succeeded and a body is present.
        with(storeService.getFutureOrderAvailabilityAsync(storeId, interval, date).getResult()) {
            if (successful && this.body != null) {
                return this.body!!
            } else {
                return null
            }
        }
    }
}
