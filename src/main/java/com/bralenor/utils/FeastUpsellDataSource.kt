/*
 * Contract for pricing an order: a suspend call that takes an optional OAuth token and an order
 * and returns the JSON reply wrapped in Result.
 */
package com.bralenor.utils

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.google.gson.JsonObject

interface FeastUpsellDataSource {
    suspend fun postPriceProductSession(
        token: OAuthToken?,
        requestBody: OrderDTO
    ): Result<JsonObject>
}
