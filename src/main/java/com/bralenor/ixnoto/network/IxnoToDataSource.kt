package com.bralenor.ixnoto.network

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.ixnoto.models.IxnoToCreateSessionResponse
import com.bralenor.ixnoto.models.SaveCreditCard
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.google.gson.JsonObject

/**
 * Network calls for the IXNOTO payment flow. Both are suspend functions and return their
 * response wrapped in Result.
 */
interface IxnoToDataSource {
    suspend fun postIxnoToPlaceOrder(
        token: OAuthToken?,
        saveCreditCard: SaveCreditCard?,
        requestBody: OrderDTO?,
        recaptchaHeader : String?
    ): Result<JsonObject>
    /**
     * Creates a payment session from the order. It sends no saved-card choice and no captcha
     * header.
     */
    suspend fun postIxnoToSession(
        token: OAuthToken?,
        requestBody: OrderDTO?
    ): Result<IxnoToCreateSessionResponse>
}
