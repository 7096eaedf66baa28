/*
 * Implements the data source over the Retrofit service, turning each failed HTTP status into a
 * CCPA exception. Each method builds a DTO, sends it, awaits it through getResult, and then either
 * returns or maps result.responseCode to an exception. Only authentication returns a value, the
 * request id that the validation and request calls take as their requestId parameter. Validation
 * alone also reads the JSON error body, to tell a code-limit failure apart from a plain bad
 * request.
 */
package com.bralenor.ccpa.model.datasource.api

import com.bralenor.android.sdk.data.retrofitdata.createService
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.ccpa.model.datasource.dto.OptOutRequest
import com.bralenor.ccpa.model.datasource.dto.PrivacyActionTypes
import com.bralenor.ccpa.model.datasource.dto.PrivacyAuthenticationRequestDto
import com.bralenor.ccpa.model.datasource.dto.PrivacyRequestRequestDto
import com.bralenor.ccpa.model.datasource.dto.PrivacyValidationRequestDto
import com.bralenor.ccpa.model.datasource.exceptions.CCPABadRequestException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAForbiddenException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAInvalidCodeException
import com.bralenor.ccpa.model.datasource.exceptions.CCPARequestIdNotFoundException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAServiceDownException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAVerificationCodeLimitExceededException

import org.springframework.http.HttpStatus

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import org.json.JSONObject

class RetrofitCustomerPrivacyDataSource(rootURL : String, okHttpClient: OkHttpClient) : CustomerPrivacyDataSource{

    /**
     * Service proxy built once per instance from the root URL and client; every method below goes
     * through it.
     */
    private val customerPrivacyService = createService(rootURL, okHttpClient, CustomerPrivacyService::class.java)

    /**
     * Returns the value of the "code" field of an error body, or null when the body is blank or
     * has no such field. string() reads the whole stream, so the body can be read only once. Text
     * that is not a JSON object makes JSONObject throw, and that exception escapes to the caller.
     * A numeric code such as 42 comes back as "42".
     */
    private fun getErrorCode(errorBody: ResponseBody): String? {
        val errorString = errorBody.string()
        if (errorString != null && !errorString.isBlank()) {
            val jsonObject = JSONObject(errorString)
            if (jsonObject.has(ERROR_CODE)) {
                return jsonObject[ERROR_CODE].toString()
            }
        }
        return null
    }

    @Throws(CCPABadRequestException::class, CCPAForbiddenException::class, CCPAServiceDownException::class)
    override suspend fun authenticateUserAsync(
        email: String,
        reCaptchaToken: String
    ): String? {
        // Of the awaited result, only successful, responseCode, body and errorBody are used in
        // this class.
        val result = customerPrivacyService.authenticateUserAsync(PrivacyAuthenticationRequestDto(email), reCaptchaToken).getResult()
        if (!result.successful) {
            // Only 400, 403 and 500 are told apart; any other failing status, such as 404 or 429,
            // also becomes CCPABadRequestException.
            when (result.responseCode) {
                HttpStatus.BAD_REQUEST.value() -> throw CCPABadRequestException()
                HttpStatus.FORBIDDEN.value() -> throw CCPAForbiddenException()
                HttpStatus.INTERNAL_SERVER_ERROR.value() -> throw CCPAServiceDownException()
                else -> throw CCPABadRequestException()
            }
        }
        // A successful response with no body yields null rather than an exception.
        return result.body?.requestId
    }

    @Throws(
        CCPABadRequestException::class,
        CCPAVerificationCodeLimitExceededException::class,
        CCPAInvalidCodeException::class,
        CCPAForbiddenException::class,
        CCPARequestIdNotFoundException::class,
        CCPAServiceDownException::class
    )
    override suspend fun validateUserCodeAsync(
        email: String,
        code: String,
        requestId: String
    ) {
        val result = customerPrivacyService.validateUserCodeAsync(PrivacyValidationRequestDto(email, code, requestId)).getResult()
        if (!result.successful) {
            when (result.responseCode) {
                // A 400 is split by its JSON code: {"code":"MAX_LIMIT_EXCEEDED"} gives the limit
                // exception, while any other code, a blank body or a missing error body falls
                // through to CCPABadRequestException.
                HttpStatus.BAD_REQUEST.value() -> {
                    if (result.errorBody != null) {
                        val errorCode = getErrorCode(result.errorBody!!)
                        if (errorCode == MAX_LIMIT_EXCEEDED) {
                            throw CCPAVerificationCodeLimitExceededException()
                        }
                    }
                    throw CCPABadRequestException()
                }
                // 401 is mapped only in this method, to the invalid-code exception.
                HttpStatus.UNAUTHORIZED.value() -> throw CCPAInvalidCodeException()
                HttpStatus.FORBIDDEN.value() -> throw CCPAForbiddenException()
                HttpStatus.NOT_FOUND.value() -> throw CCPARequestIdNotFoundException()
                HttpStatus.INTERNAL_SERVER_ERROR.value() -> throw CCPAServiceDownException()
                else -> throw CCPABadRequestException()
            }
        }
    }

    @Throws(
        CCPABadRequestException::class,
        CCPAForbiddenException::class,
        CCPARequestIdNotFoundException::class,
        CCPAServiceDownException::class
    )
    override suspend fun deleteAccount(
        email: String,
        requestId: String,
        type: PrivacyActionTypes,
        reCaptchaToken: String
    ) {
        // The request carries a fixed first field, the email, the request id from authentication
        // and the wire value of the chosen action type.
        val result = customerPrivacyService.request(
            PrivacyRequestRequestDto("client.shop.example", email, requestId, type.value),
            reCaptchaToken
        ).getResult()
        if (!result.successful) {
            // Same mapping as authentication, plus 404 for an unknown request id. The order of the
            // branches does not matter, because the statuses are distinct.
            when (result.responseCode) {
                HttpStatus.BAD_REQUEST.value() -> throw CCPABadRequestException()
                HttpStatus.FORBIDDEN.value() -> throw CCPAForbiddenException()
                HttpStatus.INTERNAL_SERVER_ERROR.value() -> throw CCPAServiceDownException()
                HttpStatus.NOT_FOUND.value() -> throw CCPARequestIdNotFoundException()
                else -> throw CCPABadRequestException()
            }
        }
    }

    @Throws(
        CCPABadRequestException::class,
        CCPAForbiddenException::class,
        CCPARequestIdNotFoundException::class,
        CCPAServiceDownException::class
    )
    override suspend fun updateUserAsync(
        email: String,
        reCaptchaToken: String
    ) {
        // The opt-out body holds only the same fixed first field and the email, with no request
        // id, yet a 404 is still mapped to CCPARequestIdNotFoundException.
        val result = customerPrivacyService.updateUserAsync(OptOutRequest("client.shop.example", email), reCaptchaToken).getResult()
        if (!result.successful) {
            when (result.responseCode) {
                HttpStatus.BAD_REQUEST.value() -> throw CCPABadRequestException()
                HttpStatus.FORBIDDEN.value() -> throw CCPAForbiddenException()
                HttpStatus.INTERNAL_SERVER_ERROR.value() -> throw CCPAServiceDownException()
                HttpStatus.NOT_FOUND.value() -> throw CCPARequestIdNotFoundException()
                else -> throw CCPABadRequestException()
            }
        }
    }

    companion object {
        /**
         * JSON key that getErrorCode reads from error bodies.
         */
        private const val ERROR_CODE = "code"
        /**
         * Exact, case-sensitive value that turns a 400 from validation into the limit exception.
         */
        private const val MAX_LIMIT_EXCEEDED = "MAX_LIMIT_EXCEEDED"
    }
}
