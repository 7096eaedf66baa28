package com.bralenor.bandjumper.api.datasource

import com.bralenor.loyalty.datasource.dto.GetOfferRequest
import com.bralenor.loyalty.datasource.dto.OfferResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit POST for a program's offers. The {programName} path segment is filled from the
 * programName argument.
 */
interface BandJumperService {
    @POST("programs/{programName}/offers")
    fun getProgramOffersAsync(
        @HeaderMap headerMap: @JvmSuppressWildcards Map<String, String>,
        @Path("programName") programName: String,
        @Body requestBody: GetOfferRequest
    ): Deferred<Response<OfferResponse>>
}
