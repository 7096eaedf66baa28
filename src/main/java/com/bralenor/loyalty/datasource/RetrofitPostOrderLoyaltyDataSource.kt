/*
 * Claims post-order loyalty points over Retrofit. Headers are built locally on every call from the
 * token. The call's outcome is reduced to the response body, or to null.
 */
package com.bralenor.loyalty.datasource

import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.loyalty.datasource.dto.ClaimPointRequest
import com.bralenor.loyalty.datasource.dto.ClaimPointResponse

import okhttp3.OkHttpClient

class RetrofitPostOrderLoyaltyDataSource(rootURL: String, okHttpClient: OkHttpClient) :
    PostOrderLoyaltyDataSource {

    private val loyaltyService =
        createServiceGson(
            rootURL,
            okHttpClient,
            PostOrderLoyaltyService::class.java
        )

    /**
     * A new map is built for every call, so token changes are picked up. For example, type Bearer
     * with access token abc gives the Authorization value "Bearer abc".
     */
    private fun getHeaderMap(token: OAuthToken): HashMap<String, String> {
        val headerMap = HashMap<String, String>()
        headerMap["Accept"] = "application/json"
        headerMap["Content-Type"] = "ecom/json"
        headerMap["Authorization"] = "${token.type} ${token.accessToken}"
        return headerMap
    }

    override suspend fun claimLoyaltyPoints(
        token: OAuthToken,
        claimPointRequest: ClaimPointRequest
    ): ClaimPointResponse? {

        val claimCall = loyaltyService.claimLoyaltyPointsAsync(getHeaderMap(token), claimPointRequest)

        val result = claimCall.getResult()

        // Any unsuccessful result becomes null, so callers cannot tell a failed call from a
        // successful one with no body.
        return if (result.successful) {
            result.body
        } else null
    }

}
