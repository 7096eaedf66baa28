/*
 * Fetches digital wallet offers by calling two endpoints in turn with the same authorization
 * header. The personal coupons reply is converted through CanadaDominosRewardsUtil, and the promo
 * presentation reply is then sent the request. The converted offers are merged into the second
 * reply's body, and any exception becomes a failed Result with no body.
 */
package com.bralenor.digitalwallet.data.promopresentation

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationRequest
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.data.service.DigitalWalletService
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.utils.CanadaDominosRewardsUtil
import com.google.gson.JsonObject

class DigitalWalletPromoPresentationRepositoryImpl(private val service: DigitalWalletService) :
    DigitalWalletPromoPresentationRepository {

    /**
     * Joins the token type and access token with one space, so type Bearer and token abc give
     * "Bearer abc".
     */
    private fun headerMap(token: OAuthToken) = hashMapOf(
        "Authorization" to "${token.type} ${token.accessToken}"
    )

    override suspend fun DigitalWalletPromoPresentationRequest.fetchOffers(token: OAuthToken): Result<DigitalWalletPromoPresentationResponse> = try {

        val responseFromPersonalCoupons = service.fetchTargetedOffersCanadaAsync(
            headerMap(token)
        ).getResult()

        // The nullable cast lets a missing coupon body reach the converter, which also receives
        // this request.
        val convertedResponse = CanadaDominosRewardsUtil.getDigitalWalletPromoPresentationResponseFromPersonalCoupons(
            this,
            responseFromPersonalCoupons.body as JsonObject?
        )

        service.fetchDigitalWalletPromoPresentationAsync(headerMap(token), this)
            .getResult().apply {
                if (body == null) {
                    // With no body from the promo endpoint, the converted response becomes the
                    // whole body, and it may be null.
                    body = convertedResponse
                } else {
                    // Append the offers converted from personal coupons to the service's offers
                    val concatenatedOffersList =
                        body?.offersToDisplay?.toMutableList() ?: arrayListOf()
                    concatenatedOffersList.addAll(
                        convertedResponse?.offersToDisplay ?: emptyList())
                    // Rebuilds the response from the old body's fields, with the service's offers
                    // first and the converted ones after.
                    body = DigitalWalletPromoPresentationResponse(
                        body?.customerId, body?.email, body?.offersPresentedBasedOn,
                        concatenatedOffersList, body?.orderId, body?.phone
                    )
                }
            }

    } catch (exception: Exception) {
        Result(false, null)
    }

}
