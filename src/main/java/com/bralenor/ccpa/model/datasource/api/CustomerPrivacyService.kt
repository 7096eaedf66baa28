/*
 * Retrofit interface that maps each privacy operation to a POST under data-privacy/. Each call
 * returns a Deferred of the raw Response, so callers read the status code and error body
 * themselves. Bodies are DTOs, and three of the four calls also send the reCAPTCHA token in one
 * shared header.
 */
package com.bralenor.ccpa.model.datasource.api

import com.bralenor.ccpa.model.datasource.dto.OptOutRequest
import com.bralenor.ccpa.model.datasource.dto.PrivacyAuthenticationRequestDto
import com.bralenor.ccpa.model.datasource.dto.PrivacyAuthenticationResponseDto
import com.bralenor.ccpa.model.datasource.dto.PrivacyRequestRequestDto
import com.bralenor.ccpa.model.datasource.dto.PrivacyValidationRequestDto

import kotlinx.coroutines.Deferred

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface CustomerPrivacyService {
    /**
     * The response body's DTO carries the request id that later calls need.
     */
    @POST("data-privacy/authenticate")
    fun authenticateUserAsync(
        @Body requestDto: PrivacyAuthenticationRequestDto,
        @Header(X_DPZ_CAPTCHA) reCaptchaToken: String)
            : Deferred<Response<PrivacyAuthenticationResponseDto>>

    /**
     * Validation sends no captcha header and expects no response body, only a status.
     */
    @POST("data-privacy/validate")
    fun validateUserCodeAsync(@Body requestDto: PrivacyValidationRequestDto)
            : Deferred<Response<Void>>

    @POST("data-privacy/request")
    fun request(
        @Body requestDto: PrivacyRequestRequestDto,
        @Header(X_DPZ_CAPTCHA) reCaptchaToken: String)
            : Deferred<Response<Void>>

    @POST("data-privacy/do-not-share")
    fun updateUserAsync(
        @Body requestDto: OptOutRequest,
        @Header(X_DPZ_CAPTCHA) reCaptchaToken: String)
            : Deferred<Response<Void>>

    companion object {
        // Header name used by the three captcha-bearing calls and referenced only inside this
        // interface.
        private const val X_DPZ_CAPTCHA = "X-DPZ-CAPTCHA"
    }
}
