package com.bralenor.bandjumper.api.datasource

import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.loyalty.datasource.dto.GetOfferRequest
import com.bralenor.loyalty.datasource.dto.OfferResponse

/**
 * The Retrofit implementation returns null on any unsuccessful result instead of throwing.
 */
interface PromoPresentationDataSource {
    suspend fun getProgramOffers(
        token: OAuthToken?,
        programName: String,
        reqBody: GetOfferRequest
    ): OfferResponse?
}
