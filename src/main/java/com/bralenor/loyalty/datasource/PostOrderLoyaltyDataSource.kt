/*
 * Contract for claiming loyalty points after an order with the customer's OAuth token. The
 * Retrofit implementation returns null for any unsuccessful call.
 */
package com.bralenor.loyalty.datasource

import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.loyalty.datasource.dto.ClaimPointRequest
import com.bralenor.loyalty.datasource.dto.ClaimPointResponse

interface PostOrderLoyaltyDataSource {
    suspend fun claimLoyaltyPoints(
        token: OAuthToken,
        claimPointRequest: ClaimPointRequest
    ): ClaimPointResponse?
}
