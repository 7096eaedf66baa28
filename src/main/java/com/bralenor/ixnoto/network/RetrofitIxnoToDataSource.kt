/*
 * Implements IxnoToDataSource on top of an IxnoToService, which is created once at construction
 * from the given root URL and OkHttp client. Both methods wrap the order in a PricePlaceOrderDTO
 * inside an IxnoToPlaceOrderDTO, serialize it with the order serializer and read it back as a
 * JsonObject. They then post it with headers derived from the token. The session call sends no
 * saved card.
 */
package com.bralenor.ixnoto.network

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.ixnoto.models.IxnoToCreateSessionResponse
import com.bralenor.ixnoto.models.IxnoToPlaceOrderDTO
import com.bralenor.ixnoto.models.SaveCreditCard
import com.bralenor.ecommerce.order.json.Gsons
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO
import com.bralenor.utils.CanadaNetworkUtils
import com.google.gson.Gson
import com.google.gson.JsonObject

import okhttp3.OkHttpClient

class RetrofitIxnoToDataSource(
    rootUrl : String,
    okHttpClient: OkHttpClient
) : IxnoToDataSource {

    private val ixnoToService: IxnoToService =
        createServiceGson(rootUrl, okHttpClient, IxnoToService::class.java)

    override suspend fun postIxnoToPlaceOrder(
        token: OAuthToken?,
        saveCreditCard: SaveCreditCard?,
        requestBody: OrderDTO?,
        recaptchaHeader: String?
    ): Result<JsonObject> {
        // Going through JSON text lets ORDER_SERIALIZER_GSON's rules shape the body, while the
        // service receives a plain JsonObject.
        val rawJsonInput = Gsons.ORDER_SERIALIZER_GSON.toJson(
            IxnoToPlaceOrderDTO(
                saveCreditCard,
                PricePlaceOrderDTO().apply { order = requestBody }
            )
        )
        val placeOrderDTO = Gson().fromJson(rawJsonInput, JsonObject::class.java)
        // getResult turns the deferred response into the Result returned here.
        return ixnoToService.postIxnoToPlaceOrderAsync(
            CanadaNetworkUtils.getHeaderMap(token),
            recaptchaHeader,
            placeOrderDTO
        ).getResult()
    }

    override suspend fun postIxnoToSession(
        token: OAuthToken?,
        requestBody: OrderDTO?
    ): Result<IxnoToCreateSessionResponse> {
        val rawJsonInput = Gsons.ORDER_SERIALIZER_GSON.toJson(
            IxnoToPlaceOrderDTO(
                null,
                PricePlaceOrderDTO().apply { order = requestBody }
            )
        )
        val placeOrderDTO = Gson().fromJson(rawJsonInput, JsonObject::class.java)
        return ixnoToService.postIxnoToSessionAsync(
            CanadaNetworkUtils.getHeaderMap(token),
            placeOrderDTO
        ).getResult()
    }
}
