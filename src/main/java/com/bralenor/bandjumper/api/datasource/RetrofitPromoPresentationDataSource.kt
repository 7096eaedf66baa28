/*
 * Implements PromoPresentationDataSource on top of one BandJumperService built from rootUrl and
 * the given OkHttp client. Each call builds a new header map, runs the service's Deferred call
 * through getResult, and returns the body (or part of it) only when the result is marked
 * successful; otherwise it returns null. Offer lookups send plain JSON headers. The customer
 * campaign read and the activation send JSON:API headers, built on top of the same map.
 */
package com.bralenor.bandjumper.api.datasource

import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.bandjumper.model.BandJumperDto
import com.bralenor.bandjumper.model.CampaignCustomer
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.loyalty.datasource.dto.GetOfferRequest
import com.bralenor.loyalty.datasource.dto.OfferResponse
import okhttp3.OkHttpClient

class RetrofitPromoPresentationDataSource(rootUrl: String, client: OkHttpClient) :
    PromoPresentationDataSource {

    /**
     * Built once per instance and shared by every call below.
     */
    private val bandJumperService: BandJumperService =
        createServiceGson(rootUrl, client, BandJumperService::class.java)

    /**
     * Sets JSON Content-Type and Accept. When a token is given, it also sets Authorization to the
     * token type and access token joined by one space: type Bearer and token abc give "Bearer
     * abc". A null token leaves Authorization out.
     */
    private fun getHeaderMapWithBasicJson(token: OAuthToken?): HashMap<String, String> {
        val headerMap = HashMap<String, String>()

        headerMap["Content-Type"] = CONTENT_TYPE
        headerMap["Accept"] = CONTENT_TYPE

        when {
            token != null -> {
                val value = "${token.type} ${token.accessToken}"
                headerMap["Authorization"] = value
            }
        }

        return headerMap
    }

    /** The same headers with the JSON:API media type, which the customer campaign calls use. */
    private fun getHeaderMapWithJsonApi(token: OAuthToken?): HashMap<String, String> {
        // Starting from the basic map keeps any Authorization header; only the two media type keys
        // are then overwritten.
        val headerMap = getHeaderMapWithBasicJson(token)
        headerMap["Content-Type"] = JSON_API
        headerMap["Accept"] = JSON_API
        return headerMap
    }

    override suspend fun getBandJumperData(
        token: OAuthToken?,
        programName: String,
        customerId: String
    ): BandJumperDto? {
        val result = bandJumperService.getBandJumperDataAsync(
            headerMap = getHeaderMapWithJsonApi(token),
            programName = programName,
            customerId = customerId
        ).getResult()
        // Only a successful result's body is returned. A successful response without a body also
        // yields null, so null does not by itself mean the call failed.
        return if (result.successful) result.body else null
    }

    override suspend fun activateBandJumper(
        token: OAuthToken?,
        programName: String,
        customerId: String,
        body: BandJumperDto
    ): CampaignCustomer? {
        val result = bandJumperService.activateBandJumperAsync(
            headerMap = getHeaderMapWithJsonApi(token),
            programName = programName,
            customerId = customerId,
            requestBody = body
        ).getResult()
        // The answer holds the updated campaign as its single campaignCustomer.
        return if (result.successful) result.body?.data?.attributes?.campaignCustomer else null
    }

    override suspend fun getProgramOffers(
        token: OAuthToken?,
        programName: String,
        reqBody: GetOfferRequest
    ): OfferResponse? {
        val call = bandJumperService.getProgramOffersAsync(
            headerMap = getHeaderMapWithBasicJson(token),
            programName = programName,
            requestBody = reqBody
        )
        val result = call.getResult()
        if (result.successful) {
            // A successful result with no body also returns null here.
            return result.body as OfferResponse?
        }
        return null
    }

    companion object {
        private const val CONTENT_TYPE = "application/json"
        private const val JSON_API = "application/vnd.api+json"
    }
}
