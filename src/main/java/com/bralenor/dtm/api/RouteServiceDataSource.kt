/*
 * Abstracts route fetching so callers depend on this interface rather than on Retrofit, and a null
 * result means no usable response.
 */
package com.bralenor.dtm.api

import com.bralenor.dtm.api.model.CustomerRouteResponseDto
import com.bralenor.dtm.api.model.RouteTravelMode
import com.google.android.gms.maps.model.LatLng

interface RouteServiceDataSource {
    suspend fun getCustomerRouteAsync(
        origin: LatLng,
        destination: LatLng,
        apiKey: String,
        mode: RouteTravelMode
    ): CustomerRouteResponseDto?
}
