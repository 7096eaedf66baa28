/*
 * Requests promo presentation offers for a customer, with the customer's remaining loyalty points
 * attached. The class also implements the promo presentation repository by forwarding to the
 * injected one, and fetch goes through that forwarding method.
 */
package com.bralenor.digitalwallet.domain

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.digitalwallet.data.loyalty.DigitalWalletLoyaltyRepository
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletCustomerAttributes
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationRequest
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.digitalwallet.data.promopresentation.DigitalWalletPromoPresentationRepository
import com.bralenor.ecommerce.order.models.customer.OAuthToken

class DigitalWalletPromoPresentationUseCase(
    private val repository: DigitalWalletPromoPresentationRepository,
    private val loyaltyRepository: DigitalWalletLoyaltyRepository,
) : DigitalWalletPromoPresentationRepository {

    suspend fun fetch(
        token: OAuthToken,
        customerId: String,
        email: String,
        phone: String,
    ): DigitalWalletPromoPresentationResponse? {
        // A missing loyalty body or a null remainingPoints counts as zero points, so the promo
        // request is still sent.
        val points = loyaltyRepository.fetchLoyalty().body?.remainingPoints ?: 0
        val customerAttributes = DigitalWalletCustomerAttributes(customerId, email, phone, points)
        val request = DigitalWalletPromoPresentationRequest(customerAttributes, true)

        return request.fetchOffers(token).body
    }

    /**
     * Inside with(repository), the call resolves to the repository's member extension instead of
     * recursing into this override. this@fetchOffers keeps the request as the receiver.
     */
    override suspend fun DigitalWalletPromoPresentationRequest.fetchOffers(
        token: OAuthToken,
    ): Result<DigitalWalletPromoPresentationResponse> = with(repository) { this@fetchOffers.fetchOffers(token) }
}
