/*
 * Calls the targeted offers service through two Retrofit proxies of one TargetOffersService
 * interface, built with createService and createServiceGson over the same root URL and client.
 * Claims and plain eligibility checks use the first, while the eligibility call that needs a
 * parsed body uses the second. Each method awaits its Deferred via getResult and reduces the
 * Result to the type its interface promises.
 */
package com.bralenor.targetoffers

import com.bralenor.android.sdk.data.retrofitdata.createService
import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.breadburn.EligibilityResponse
import com.bralenor.targetoffers.model.OfferClaimErrorTypes
import com.bralenor.targetoffers.model.OfferClaimFailureResponse
import com.bralenor.targetoffers.model.OfferClaimRequest
import com.bralenor.targetoffers.model.OfferEligibilityRequest
import com.bralenor.tracker.rapiddata.model.ClaimResponse
import com.google.gson.Gson
import org.springframework.http.HttpStatus
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

class RetrofitTargetOffersDataSource(rootURL: String, okHttpClient: OkHttpClient) :
    TargetOffersDataSource {

    private val targetOffersService: TargetOffersService =
        createService(rootURL, okHttpClient, TargetOffersService::class.java)

    private val targetOffersServiceGson: TargetOffersService =
        createServiceGson(rootURL, okHttpClient, TargetOffersService::class.java)

    override suspend fun claimOffer(requestBody: OfferClaimRequest): ClaimResponse {
        val response = targetOffersService.claimOfferAsync(requestBody).getResult()
        return if (response.successful) {
            response.body!!
        } else {
            // A bad request carries the failure details as JSON in the error body
            if (response.responseCode == HttpStatus.BAD_REQUEST.value()) {
                // Gson returns null for a null or empty error body, so the elvis falls back to
                // CLAIM_FAILURE, as does any non-400 failure such as a 500.
                Gson().fromJson(
                    response.errorBody?.getErrorCode(),
                    OfferClaimFailureResponse::class.java,
                ) ?: OfferClaimFailureResponse(OfferClaimErrorTypes.CLAIM_FAILURE)
            } else {
                OfferClaimFailureResponse(OfferClaimErrorTypes.CLAIM_FAILURE)
            }
        }
    }

    override suspend fun getOfferEligibility(offerName: String, requestBody: OfferEligibilityRequest): Boolean {
        val response = targetOffersService.getOfferEligibilityAsync(offerName, requestBody).getResult()
        // Only an exact 200 counts as eligible, so a 204 or any error code gives false and the
        // body is never read.
        return response.responseCode == HttpStatus.OK.value()
    }

    override suspend fun getOfferEligibilityWithResponse(offerName: String, requestBody: OfferEligibilityRequest): EligibilityResponse? {
        val response = targetOffersServiceGson.getOfferEligibilityWithResponse(offerName, requestBody).getResult()
        // A successful reply whose parsed body has null offers is treated like a failure and
        // yields null.
        return if (response.body?.offers != null && response.successful) {
            response.body
        } else {
            null
        }
    }

    /**
     * Reads the whole error body as text, which OkHttp allows only once per body.
     */
    private fun ResponseBody.getErrorCode(): String {
        return string()
    }
}
