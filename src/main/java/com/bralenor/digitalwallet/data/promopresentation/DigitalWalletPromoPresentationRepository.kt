/*
 * Defines the contract for loading the digital wallet offers that can be shown to an authorized
 * customer.
 */
package com.bralenor.digitalwallet.data.promopresentation

import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationRequest
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse
import com.bralenor.ecommerce.order.models.customer.OAuthToken

interface DigitalWalletPromoPresentationRepository {

    /**
     * Because this is an extension on the request, implementations read the request as this; the
     * call suspends and returns a Result.
     */
    suspend fun DigitalWalletPromoPresentationRequest.fetchOffers(token: OAuthToken): Result<DigitalWalletPromoPresentationResponse>

}
