/*
 * Declares the two Retrofit endpoints for wallet offers. Each takes its authorization headers as a
 * header map and returns a Deferred Retrofit Response.
 */
package com.bralenor.digitalwallet.data.service

import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationRequest
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface DigitalWalletService {

    /**
     * Sends the request as the body and reads the reply as a
     * DigitalWalletPromoPresentationResponse.
     */
    @POST("promo-presentation-service/programs/digitalwallet/offers") fun fetchDigitalWalletPromoPresentationAsync(
        @HeaderMap headerMap: Map<String, String>,
        @Body request: DigitalWalletPromoPresentationRequest
    ): Deferred<Response<DigitalWalletPromoPresentationResponse>>

    /**
     * Sends no body, and the reply stays an untyped JsonObject for the caller to convert.
     */
    @GET("targeted-offers-service/personalCoupons") fun fetchTargetedOffersCanadaAsync(
        @HeaderMap headerMap: Map<String, String>
    ): Deferred<Response<JsonObject>>

}
