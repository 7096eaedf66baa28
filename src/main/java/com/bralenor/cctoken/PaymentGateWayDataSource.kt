/*
 * Declares the data-source contract for card tokenization, Braintree client tokens and tokenize
 * templates; each tokenization result pairs an optional CCToken with optional ResponseData.
 */
package com.bralenor.cctoken

import com.bralenor.android.sdk.data.retrofitdata.ResponseData
import com.bralenor.cctoken.dto.CCToken
import com.bralenor.cctoken.dto.TokenRequest
import com.bralenor.cctoken.dto.TokenizeTemplate

interface PaymentGateWayDataSource {

    /**
     * Both tokenize calls take a TokenRequest holding the HTTP method, URI, headers and body.
     */
    suspend fun tokenizeCreditCardACI(
        tokenRequest: TokenRequest
    ): Pair<CCToken?, ResponseData?>

    suspend fun tokenizeCreditCardCyberSource(
        tokenRequest: TokenRequest
    ): Pair<CCToken?, ResponseData?>

    /**
     * Suspend and blocking variants fetch the same client token; only the blocking one requires a
     * non-null storeId.
     */
    suspend fun getBraintreeClientToken(storeId: String?): String?
    fun getBraintreeClientTokenSync(storeId: String): String?

    suspend fun getTokenizeTemplate(
        storeId: String?,
        creditCardType: String?
    ): TokenizeTemplate?

    suspend fun getTokenizeTemplateWithRetry(
        storeId: String?,
        creditCardType: String?,
        failureTokenType: String?,
        retryCount: Int
    ): Pair<TokenizeTemplate?, Int>
}
