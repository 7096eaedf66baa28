/*
 * Retrofit declarations for the targeted offers endpoints. Both eligibility methods post to the
 * same path, with offerName filling the {offerName} segment, so appboost gives
 * targeted-offers-service/appboost. One declares a Void response and so discards the body, while
 * the other parses an EligibilityResponse. Each returns a Deferred that the data source awaits
 * through getResult.
 */
package com.bralenor.targetoffers

import com.bralenor.breadburn.EligibilityResponse
import com.bralenor.targetoffers.model.OfferClaimRequest
import com.bralenor.targetoffers.model.OfferClaimSuccessResponse
import com.bralenor.targetoffers.model.OfferEligibilityRequest
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface TargetOffersService {
    @POST("targeted-offers-service/claim")
    fun claimOfferAsync(@Body body: OfferClaimRequest): Deferred<Response<OfferClaimSuccessResponse>>

    @POST("targeted-offers-service/{offerName}")
    fun getOfferEligibilityAsync(
        @Path("offerName")
        programName: String,
        @Body body: OfferEligibilityRequest,
    ): Deferred<Response<Void>>

    @POST("targeted-offers-service/{offerName}")
    fun getOfferEligibilityWithResponse(
        @Path("offerName")
        programName: String,
        @Body body: OfferEligibilityRequest,
    ): Deferred<Response<EligibilityResponse>>
}
