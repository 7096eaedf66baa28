package com.bralenor.bandjumper.api.datasource

import com.bralenor.bandjumper.model.BandJumperDto
import com.bralenor.loyalty.datasource.dto.GetOfferRequest
import com.bralenor.loyalty.datasource.dto.OfferResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit calls of the promo presentation service: a program's offers (POST) and a customer's
 * campaigns in a program (GET, and PATCH to activate one). The {programName} path segment is
 * filled from the programName argument.
 */
interface BandJumperService {
    @POST("programs/{programName}/offers")
    fun getProgramOffersAsync(
        @HeaderMap headerMap: @JvmSuppressWildcards Map<String, String>,
        @Path("programName") programName: String,
        @Body requestBody: GetOfferRequest
    ): Deferred<Response<OfferResponse>>

    /** A customer's campaigns in a program, as a JSON:API document. */
    @GET("programs/{programName}/customers/{customerId}")
    fun getBandJumperDataAsync(
        @HeaderMap headerMap: @JvmSuppressWildcards Map<String, String>,
        @Path("programName") programName: String,
        @Path("customerId") customerId: String
    ): Deferred<Response<BandJumperDto>>

    /** Updates the customer's campaign resource (the one campaignCustomer of the body) to activated. */
    @PATCH("programs/{programName}/customers/{customerId}")
    fun activateBandJumperAsync(
        @HeaderMap headerMap: @JvmSuppressWildcards Map<String, String>,
        @Path("programName") programName: String,
        @Path("customerId") customerId: String,
        @Body requestBody: BandJumperDto
    ): Deferred<Response<BandJumperDto>>
}
