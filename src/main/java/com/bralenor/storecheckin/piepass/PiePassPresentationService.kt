package com.bralenor.storecheckin.piepass

import com.bralenor.storecheckin.piepass.dto.CheckInResponseDto
import async.AsyncCall
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface PiePassPresentationService {
    /**
     * Retrofit URL-encodes orderId into the path, and apiKey goes out unchanged as the
     * Authorization header.
     */
    @GET("orders/{orderId}/verify")
    fun verifyCheckInAsync(
        @Path("orderId") orderId: String,
        @Header("Authorization") apiKey: String
    ): AsyncCall<Response<CheckInResponseDto>>
}
