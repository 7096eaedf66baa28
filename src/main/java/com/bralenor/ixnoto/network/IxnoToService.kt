/*
 * Retrofit interface for two POST calls to paths relative to the base URL. Each takes a header map
 * built by the caller and a JSON body, and returns a Deferred response. Placing an order also
 * sends the captcha value under X-DPZ-CAPTCHA, and Retrofit leaves that header out when the value
 * is null.
 */
package com.bralenor.ixnoto.network

import com.bralenor.ixnoto.models.IxnoToCreateSessionResponse
import com.google.gson.JsonObject

import kotlinx.coroutines.Deferred

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface IxnoToService {

    @POST("paymentGatewayService")
    fun postIxnoToPlaceOrderAsync(
        @HeaderMap headerMap: Map<String, String>,
        @Header(X_DPZ_CAPTCHA) recaptchaHeader: String?,
        @Body body: JsonObject
    ): Deferred<Response<JsonObject>>

    @POST("global-payment-gateway-service/providers/IXNOTO/_createSession")
    fun postIxnoToSessionAsync(
        @HeaderMap headerMap: Map<String, String>,
        @Body body: JsonObject
    ): Deferred<Response<IxnoToCreateSessionResponse>>

    companion object {
        private const val X_DPZ_CAPTCHA = "X-DPZ-CAPTCHA"
    }
}
