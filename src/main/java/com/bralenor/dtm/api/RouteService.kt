/*
 * Declares the single POST endpoint for route computation, with headers passed as a map and the
 * request DTO sent as the JSON body.
 */
package com.bralenor.dtm.api

import com.bralenor.dtm.api.model.CustomerRouteRequestDto
import com.bralenor.dtm.api.model.CustomerRouteResponseDto
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

internal interface RouteService {

    @POST("/v1:computeRoutes")
    fun getRoutesAsync(
        @HeaderMap headerMap: Map<String, String>,
        @Body customerRouteRequestDto: CustomerRouteRequestDto
    ): Deferred<Response<CustomerRouteResponseDto>>

}
