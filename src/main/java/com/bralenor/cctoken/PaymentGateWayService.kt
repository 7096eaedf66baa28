/*
 * Retrofit service whose calls each return a Deferred Response, so callers await them inside
 * coroutines. The three tokenization calls post to a full URL passed per call, with
 * caller-supplied headers. The Braintree and template calls use paths relative to the Retrofit
 * base URL. The Deferred return type needs a coroutine call adapter registered on the Retrofit
 * instance.
 */
package com.bralenor.cctoken

import com.bralenor.cctoken.dto.AciResponseDto
import com.bralenor.cctoken.dto.BraintreeTokenRequest
import com.bralenor.cctoken.dto.BraintreeTokenResponse
import com.bralenor.cctoken.dto.CyberSourceResponseDto
import com.bralenor.cctoken.dto.TokenizeTemplate
import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface PaymentGateWayService {
    @POST
    fun tokenizeCreditCardACIAsync(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body body: JsonObject
    ): Deferred<Response<AciResponseDto>>

    @POST
    fun tokenizeCreditCardCyberSourceAsync(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body body: JsonObject
    ): Deferred<Response<CyberSourceResponseDto>>

    /**
     * The V2 call sends a raw RequestBody and returns the unparsed ResponseBody, leaving content
     * type and parsing to the caller.
     */
    @POST
    fun tokenizeCreditCardCyberSourceV2Async(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body body: RequestBody
    ): Deferred<Response<ResponseBody>>

    @POST("paymentGatewayService/braintree/token")
    fun getBraintreeClientTokenAsync(
        @Body body: BraintreeTokenRequest
    ): Deferred<Response<BraintreeTokenResponse>>

    @GET("paymentGateway/tokenizeTemplate")
    fun getTokenizeTemplateAsync(
        @Query("storeID") storeId: String,
        @Query("cardType") cardType: String?
    ): Deferred<Response<TokenizeTemplate>>

    /**
     * This overload shares its name but uses a different path, and adds failure token type and
     * retry count query parameters.
     */
    @GET("paymentGatewayService/tokenizeTemplate")
    fun getTokenizeTemplateAsync(
        @Query("storeID") storeId: String,
        @Query("cardType") cardType: String?,
        @Query("failureTokenType") failureTokenType: String,
        @Query("retryCount") retryCount: Int
    ): Deferred<Response<TokenizeTemplate>>
}
