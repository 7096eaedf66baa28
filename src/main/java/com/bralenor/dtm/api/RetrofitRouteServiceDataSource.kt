/*
 * Builds a route request from two coordinates and a travel mode, sends it through RouteService
 * with per-call headers, and returns the parsed response or null. The Retrofit service is created
 * once per instance and reused for every call.
 */
package com.bralenor.dtm.api

import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.dtm.api.model.CustomerRouteRequestDto
import com.bralenor.dtm.api.model.CustomerRouteResponseDto
import com.bralenor.dtm.api.model.Location
import com.bralenor.dtm.api.model.RouteTravelMode
import com.bralenor.dtm.api.model.WayPoint
import com.google.android.gms.maps.model.LatLng
import okhttp3.OkHttpClient

internal class RetrofitRouteServiceDataSource(
    rootUrl: String,
    okHttpClient: OkHttpClient
) : RouteServiceDataSource {

    private val routeService = createServiceGson(rootUrl, okHttpClient, RouteService::class.java)

    /**
     * A new map is built on each call, so the key can differ between calls while the field mask
     * stays fixed.
     */
    private fun getHeaderMap(apiKey: String) = hashMapOf<String, String>().apply {
        put(REQUIRED_HEADER_API_KEY, apiKey)
        put(REQUIRED_HEADER_FIELD_MASK, FIELD_MASK)
    }

    companion object {
        private const val REQUIRED_HEADER_API_KEY = "X-Goog-Api-Key"
        private const val REQUIRED_HEADER_FIELD_MASK = "X-Goog-FieldMask"
        /**
         * Limits the response to each route's duration, distance and encoded polyline, so other
         * Route fields arrive absent.
         */
        private const val FIELD_MASK = "routes.duration,routes.distanceMeters,routes.polyline.encodedPolyline"
    }

    override suspend fun getCustomerRouteAsync(
        origin: LatLng,
        destination: LatLng,
        apiKey: String,
        mode: RouteTravelMode
    ): CustomerRouteResponseDto? {
        val result = routeService.getRoutesAsync(getHeaderMap(apiKey), CustomerRouteRequestDto(WayPoint(Location(origin)), WayPoint(Location(destination)), mode)).getResult()
        val data = result.body
        // A failed call and a successful call with no body both yield null, so callers can't tell
        // them apart.
        return if (result.successful && data != null) {
            data
        } else {
            null
        }
    }
}
