/*
 * Declares the Retrofit endpoint that verifies an order's check-in and returns a deferred HTTP
 * response for the caller to await.
 */
package com.bralenor.storecheckin.piepass

import kotlinx.coroutines.Deferred
import com.bralenor.storecheckin.piepass.dto.CheckInResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface PiePassPresentationService {
    /**
     * The orderId fills the path segment, and apiKey is sent as given as the Authorization header
     * value.
     */
    @GET("orders/{orderId}/verify")
    fun verifyCheckInAsync(
        @Path("orderId") orderId: String,
        @Header("Authorization") apiKey: String
    ): Deferred<Response<CheckInResponseDto>>
}
