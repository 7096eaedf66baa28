/*
 * Declares the Retrofit endpoint that reads a store's service-method availability for a given
 * interval and date.
 */
package com.bralenor.futureorder.api

import com.bralenor.futureorder.api.model.StoreServiceAvailability
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StoreService {

    /**
     * storeId fills the path segment, while interval and date are sent as query parameters.
     */
    @GET("stores/{storeId}/serviceMethodsAvailability")
    fun getFutureOrderAvailabilityAsync(@Path("storeId") storeId: String,
                                        @Query("interval") interval: String,
                                        @Query("date") date: String): Deferred<Response<StoreServiceAvailability>>
}
