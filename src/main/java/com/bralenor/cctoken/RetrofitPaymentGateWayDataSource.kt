/*
 * Sends payment-card requests to a gateway service over HTTP and shapes the replies for the
 * PaymentGateWayDataSource interface. A single service proxy, built once from the root URL and
 * OkHttp client, serves every call. Each override calls one service method, unwraps it with
 * getResult, and returns either the body or a Pair of body and status data. The second
 * card-tokenizing method picks between two paths: if the request carries a decodable context
 * token, the key inside that token encrypts the whole request body as a JWE before sending;
 * otherwise the parsed body goes out as plain JSON.
 */
package com.bralenor.cctoken

import com.bralenor.android.sdk.data.retrofitdata.ResponseData
import com.bralenor.android.sdk.data.retrofitdata.Result
import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResponseData
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.cctoken.dto.BraintreeTokenRequest
import com.bralenor.cctoken.dto.BraintreeTokenResponse
import com.bralenor.cctoken.dto.CCToken
import com.bralenor.cctoken.dto.TokenRequest
import com.bralenor.cctoken.dto.TokenizeTemplate
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.RSAEncrypter
import com.nimbusds.jose.jwk.RSAKey

import java.nio.charset.Charset
import java.util.Base64

import kotlinx.coroutines.runBlocking

import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

internal class RetrofitPaymentGateWayDataSource(
    powerRootUrl: String,
    okHttpClient: OkHttpClient
) : PaymentGateWayDataSource {

    private val paymentGateWayService = createServiceGson(
        powerRootUrl,
        okHttpClient,
        PaymentGateWayService::class.java
    )

    /**
     * Base64url-decodes the second dot-separated segment as UTF-8 text, so for "a.b.c" only "b" is
     * decoded. Any exception, such as a token with no dot or invalid base64, yields an empty
     * string, which the caller reads as "no usable context".
     */
    private fun decodeToken(jwt: String): String {
        val chunks = jwt.split(".")
        return try {
            val decoder: Base64.Decoder = Base64.getUrlDecoder()
            String(decoder.decode(chunks[1].toByteArray(charset = Charset.forName("UTF-8"))), charset = Charset.forName("UTF-8"))
        } catch (exception: Exception) {
            ""
        }

    }


    /**
     * Assumes the body nests data.paymentInformation.card.number; a missing level makes get return
     * null and the cast throws, ending the tokenize call with that exception.
     */
    private fun getCreditCardNumber(jsonObject: JsonObject) : String {
        jsonObject.apply {
            val dataJsonElement = get("data").asJsonObject
            val paymentInformationElement = dataJsonElement.get("paymentInformation").asJsonObject
            val cardJsonObject = paymentInformationElement.get("card").asJsonObject
            return cardJsonObject.get("number").asString
        }
    }

    /**
     * Keeps the first six and last four digits and replaces the rest with X, so "4111111111111111"
     * (16 digits) becomes "411111XXXXXX1111" with six X. Input of ten characters or fewer is
     * returned unchanged, and null gives "".
     */
    private fun maskBinAndLastFour(cardNumber: String?) : String {
        return cardNumber.let { digitsString ->
            if (digitsString != null) {
                if (digitsString.length > 10) {
                    val first6Digits = digitsString.take(6)
                    val lastFourDigits = digitsString.takeLast(4)
                    val middleMaskedPart = "".padStart(digitsString.length - 10, 'X')
                    "$first6Digits${middleMaskedPart}$lastFourDigits"
                } else {
                    digitsString
                }
            } else {
                ""
            }
        }
    }

    /**
     * A null storeId is sent as an empty string rather than being rejected.
     */
    override suspend fun getBraintreeClientToken(storeId: String?): String? {
        val result = paymentGateWayService.getBraintreeClientTokenAsync(
            BraintreeTokenRequest(storeId.orEmpty())
        ).getResult()

        return result.body?.token
    }

    /**
     * runBlocking holds the calling thread until the suspend call finishes.
     */
    override fun getBraintreeClientTokenSync(storeId: String): String? {
        return runBlocking { getBraintreeClientToken(storeId) }
    }

    override suspend fun getTokenizeTemplate(storeId: String?, creditCardType: String?): TokenizeTemplate? {
        val result = paymentGateWayService.getTokenizeTemplateAsync(
            storeId.orEmpty(),
            creditCardType
        ).getResult()
        return result.body
    }

    override suspend fun getTokenizeTemplateWithRetry(
        storeId: String?,
        creditCardType: String?,
        failureTokenType: String?,
        retryCount: Int
    ): Pair<TokenizeTemplate?, Int> {
        val result = paymentGateWayService.getTokenizeTemplateAsync(
                                            storeId.orEmpty(),
                                            creditCardType,
                                            failureTokenType.orEmpty(),
                                            retryCount
                                            ).getResult()
        // Success is reported as code 0, so callers can tell a retry is needed only from a null
        // template with a non-zero response code.
        return if (result.successful) {
            Pair(result.body, 0)
        } else {
            Pair(null, result.responseCode)
        }
    }

    override suspend fun tokenizeCreditCardACI(tokenRequest: TokenRequest): Pair<CCToken?, ResponseData?> {
        val gson = Gson()
        // The request body must be valid JSON, because it is parsed into a JsonObject before
        // sending and malformed text throws here.
        val jsonObject: JsonObject = gson.fromJson(tokenRequest.body, JsonObject::class.java)

        val result = paymentGateWayService
            .tokenizeCreditCardACIAsync(
                tokenRequest.uri,
                tokenRequest.headerMap,
                jsonObject
            ).getResult()

        // On failure only the response code is kept, with 0L in the second field, because
        // getResponseData is applied only to successful results.
        val additionalInfo =
            if (result.successful)
                getResponseData(result)
            else
                ResponseData(result.responseCode, 0L)

        return Pair(result.body, additionalInfo)
    }

    override suspend fun tokenizeCreditCardCyberSource(tokenRequest: TokenRequest): Pair<CCToken?, ResponseData?> {
        val gson = Gson()
        val jsonObject: JsonObject = gson.fromJson(tokenRequest.body, JsonObject::class.java)
        // Without a context element, or when its payload cannot be decoded, control falls through
        // to the plain JSON request below.
        val contextElement = jsonObject.get("context")
        if(contextElement != null){
            val jwt = contextElement.toString()
            val payload = decodeToken(jwt)
            if(payload.isNotEmpty()){
                val jsonParsed = Gson().fromJson(payload, JsonObject::class.java)
                // The decoded payload must hold an flx object with a jwk member; that JWK is
                // parsed as an RSA key and its keyID is copied into the JWE header.
                val flxObject :JsonObject = jsonParsed.get("flx").asJsonObject
                val jwkObjectString: String = flxObject.get("jwk").toString()
                val jwk = RSAKey.parse(jwkObjectString)
                val header = JWEHeader.Builder(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A128CBC_HS256)
                    .keyID(jwk.keyID)
                    .build()
                // The untouched original body text, not the parsed object, is what gets encrypted.
                val payload = Payload(tokenRequest.body)
                val jweObject = JWEObject(header,payload)
                try {
                    jweObject.encrypt(RSAEncrypter(jwk))
                } catch (exception: JOSEException) {
                    // An object that could not be encrypted cannot be serialized, so the cause is passed on
                    throw exception
                }
                // The compact JWE serialization is sent as a raw request body instead of JSON.
                val requestBody = jweObject.serialize().toRequestBody()
                val result = paymentGateWayService
                    .tokenizeCreditCardCyberSourceV2Async(
                        tokenRequest.uri,
                        tokenRequest.headerMap,
                        requestBody
                    ).getResult()

                // The response text is read once here, and on failure it is discarded.
                val responseBody = result.body?.string() ?: ""
                val additionalInfo =
                    if (result.successful)
                        getResponseData(result)
                    else
                        ResponseData(result.responseCode, 0L)
                // The masked number comes from the plaintext request JSON, because the response is
                // treated only as an opaque token string.
                return Pair(if (result.successful) CyberSourceV2CCToken(token = responseBody, maskedPan = maskBinAndLastFour(getCreditCardNumber(jsonObject))) else null, additionalInfo)
            }
        }
        // This is the fallback path: the parsed body is sent unencrypted, and the typed body of
        // the response is returned as it is.
        val result = paymentGateWayService
            .tokenizeCreditCardCyberSourceAsync(
                tokenRequest.uri,
                tokenRequest.headerMap,
                jsonObject
            ).getResult()

        val additionalInfo =
            if (result.successful)
                getResponseData(result)
            else
                ResponseData(result.responseCode, 0L)

        return Pair(result.body, additionalInfo)
    }
}
