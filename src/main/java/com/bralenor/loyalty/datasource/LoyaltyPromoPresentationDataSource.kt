/*
 * Contract for fetching loyalty promo presentation products for a customer's OAuth token. The
 * response comes wrapped in the SDK Result type.
 */
package com.bralenor.loyalty.datasource

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.loyalty.datasource.dto.LoyaltyPromoPresentationRequest
import com.bralenor.loyalty.datasource.dto.LoyaltyPromoPresentationResponse

interface LoyaltyPromoPresentationDataSource {
    suspend fun fetchProducts(
        token: OAuthToken,
        request: LoyaltyPromoPresentationRequest
    ): Result<LoyaltyPromoPresentationResponse>
}
