/*
 * Declares the Retrofit endpoints behind the check-in data source, each returning a Deferred of
 * the raw Retrofit Response. Three methods post different bodies to the same path, so the server
 * can tell them apart only by the body's content.
 */
package com.bralenor.storecheckin

import com.bralenor.storecheckin.dto.AlertDto
import com.bralenor.storecheckin.duc.dto.DucImpromptuArrivedAlertDto
import com.bralenor.storecheckin.duc.dto.DucStillWaitingAlertDto
import com.bralenor.storecheckin.piepass.dto.CarsideCheckInResponseDto
import com.bralenor.storecheckin.piepass.dto.OrderPaidStatusRequestDto
import com.bralenor.storecheckin.piepass.dto.OrderPaidStatusResponseDto
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface StoreCheckInService {
    @POST("power/pizza")
    fun checkInAsync(@Body alert: AlertDto?): Deferred<Response<Void>>

    @POST("power/pizza")
    fun customerStillWaitingAsync(@Body alert: DucStillWaitingAlertDto?): Deferred<Response<Void>>

    @POST("power/pizza")
    fun checkInAsync(@Body alert: DucImpromptuArrivedAlertDto?): Deferred<Response<Void>>

    @POST("power/cheese")
    fun getOrderPaidStatusAsync(@Body request: OrderPaidStatusRequestDto?): Deferred<Response<OrderPaidStatusResponseDto>>

    /**
     * Sends no body; every value travels in the signed token placed in the CheckIn header.
     */
    @POST("checkIn")
    fun carsideCheckInAsync(@Header("CheckIn") jwtToken: String?): Deferred<Response<CarsideCheckInResponseDto>>
}
