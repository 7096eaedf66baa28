package com.bralenor.bandjumper.api.datasource

import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.loyalty.datasource.dto.GetOfferRequest
import com.bralenor.loyalty.datasource.dto.OfferResponse
import okhttp3.OkHttpClient

class RetrofitPromoPresentationDataSource(rootUrl: String, client: OkHttpClient) :
    PromoPresentationDataSource {

    private val bandJumperService: BandJumperService =
        createServiceGson(rootUrl, client, BandJumperService::class.java)

    /**
     * Always sends JSON for Content-Type and Accept. Authorization is added only for a non-null
     * token, formatted as "<type> <accessToken>".
     */
    private fun getHeaderMapWithBasicJson(token: OAuthToken?): HashMap<String, String> {
        // A fresh map per call keeps one request's Authorization from carrying over to another.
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
        // Unsuccessful results map to null. A successful one may still carry a null body.
        if (result.successful) {
            return result.body as OfferResponse?
        }
        return null
    }

    companion object {
        private const val CONTENT_TYPE = "application/json"
        private const val JSON_API = "application/vnd.api+json"
    }
}
