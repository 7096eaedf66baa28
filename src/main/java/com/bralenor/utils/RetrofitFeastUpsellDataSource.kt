/*
 * Prices an order for feast upsell data through a Retrofit service built from the given root URL
 * and OkHttp client. postPriceProductSession wraps the order, turns it into a JsonObject body,
 * adds JSON and authorization headers, and converts the reply into a Result.
 */
package com.bralenor.utils

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.ecommerce.order.json.Gsons
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO
import com.bralenor.ecommerce.order.models.order.DPZSource
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.OkHttpClient

class RetrofitFeastUpsellDataSource(rootUrl: String, okHttpClient: OkHttpClient) :
  FeastUpsellDataSource {
  private val feastUpsellService: FeastProductUpsellService = createServiceGson(
    rootUrl, okHttpClient,
    FeastProductUpsellService::class.java
  )

  private fun getHeaderMap(oAuthToken: OAuthToken?): HashMap<String, String> {
    val headerMap = HashMap<String, String>()
    headerMap["Accept"] = "application/json"
    headerMap["Content-Type"] = "application/json"
    // The value is the token type and access token joined by a space.
    headerMap["Authorization"] = "${oAuthToken?.type} ${oAuthToken?.accessToken}"
    headerMap["DPZ-Source"] = DPZSource.PRICE_ORDER.toString()
    return headerMap
  }

  override suspend fun postPriceProductSession(
    token: OAuthToken?,
    requestBody: OrderDTO
  ): Result<JsonObject> {
    // Serializing with ORDER_SERIALIZER_GSON and reparsing keeps that serializer's field rules in
    // the body while the service takes a plain JsonObject.
    val jsonObjectData = Gson().fromJson(
      Gsons.ORDER_SERIALIZER_GSON.toJson(
        PricePlaceOrderDTO().apply {
          order = requestBody
        }
      ),
      JsonObject::class.java
    )
    val headers = getHeaderMap(token)
    return feastUpsellService.feastUpsellSessionAsync(headers, jsonObjectData).getResult()
  }
}
