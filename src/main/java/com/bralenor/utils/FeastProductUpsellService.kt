/*
 * Retrofit POST to "price-order" that sends a JSON body with caller-supplied headers and returns a
 * Deferred response to await.
 */
package com.bralenor.utils

import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface FeastProductUpsellService {
    @POST("price-order")
    fun feastUpsellSessionAsync(
        @HeaderMap headerMap: Map<String, String?>,
        @Body body: JsonObject
    ): Deferred<Response<JsonObject>>
}
