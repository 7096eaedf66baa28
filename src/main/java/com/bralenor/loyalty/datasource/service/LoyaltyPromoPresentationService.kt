/*
 * Retrofit endpoint that POSTs a promo presentation request with caller-supplied headers; the
 * Response wrapper lets callers check HTTP status, not just the parsed body.
 */
package com.bralenor.loyalty.datasource.service

import com.bralenor.loyalty.datasource.dto.LoyaltyPromoPresentationRequest
import com.bralenor.loyalty.datasource.dto.LoyaltyPromoPresentationResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface LoyaltyPromoPresentationService {
    /**
     * The path is relative to the Retrofit base URL.
     */
    @POST("promo-presentation-service/programs/LoyaltyBurns/offers")
    fun fetchLoyaltyPromoPresentationAsync(
        @HeaderMap headerMap: MutableMap<String, String>,
        @Body loyaltyPromoPresentationRequest: LoyaltyPromoPresentationRequest
    ): Deferred<Response<LoyaltyPromoPresentationResponse>>
}
