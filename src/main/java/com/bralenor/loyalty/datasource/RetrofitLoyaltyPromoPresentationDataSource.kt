/*
 * Implements the promo presentation source over Retrofit. A Gson-backed service is created once
 * per instance from the root URL and OkHttp client. Each fetch sends the request with auth headers
 * that the app manager builds from the token. The deferred response is converted with getResult
 * and returned as is.
 */
package com.bralenor.loyalty.datasource

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.factory.Factory
import com.bralenor.loyalty.datasource.dto.LoyaltyPromoPresentationRequest
import com.bralenor.loyalty.datasource.dto.LoyaltyPromoPresentationResponse
import com.bralenor.loyalty.datasource.service.LoyaltyPromoPresentationService

import okhttp3.OkHttpClient

class RetrofitLoyaltyPromoPresentationDataSource(
    rootURL: String,
    okHttpClient: OkHttpClient
) : LoyaltyPromoPresentationDataSource {
    private val service = createServiceGson(
        rootURL,
        okHttpClient,
        LoyaltyPromoPresentationService::class.java
    )

    override suspend fun fetchProducts(
        token: OAuthToken,
        request: LoyaltyPromoPresentationRequest
    ): Result<LoyaltyPromoPresentationResponse> {
        // The headers come from the shared app manager, unlike the post-order source, which builds
        // its own.
        return service.fetchLoyaltyPromoPresentationAsync(
            Factory.getAppManager().getTokenHeaderMap(token),
            request
        ).getResult()
    }
}
