/*
 * Declares the Retrofit status endpoints. The GUID lookup sends the GUID as a path segment, while
 * the delivery lookup sends only a token header and returns a CarsideDeliveryOrderDto that callers
 * must map.
 */
package com.bralenor.storecheckin.dps

import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.storecheckin.duc.dto.CarsideDeliveryOrderDto
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface DeliveryPresentationServiceService {
    @GET("duc/{orderId}")
    fun getDucStatusAsync(@Path("orderId") pulseOrderGuid: String?): Deferred<Response<CarsideOrder>>

    @GET("getOrder")
    fun getCarsideDeliveryOrderStatusAsync(@Header("Get-Order") jwtToken: String?): Deferred<Response<CarsideDeliveryOrderDto>>
}
