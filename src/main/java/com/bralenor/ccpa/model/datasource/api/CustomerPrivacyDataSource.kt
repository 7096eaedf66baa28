/*
 * Declares the suspend operations of the privacy flow: authenticating an email with a reCAPTCHA
 * token to get a request id, validating a code, submitting an action request, and opting out.
 */
package com.bralenor.ccpa.model.datasource.api

import com.bralenor.ccpa.model.datasource.dto.PrivacyActionTypes

interface CustomerPrivacyDataSource {
    suspend fun authenticateUserAsync(email: String, reCaptchaToken: String): String?
    suspend fun validateUserCodeAsync(email: String, code: String, requestId: String)
    suspend fun deleteAccount(
        email: String,
        requestId: String,
        type: PrivacyActionTypes,
        reCaptchaToken: String)
    suspend fun updateUserAsync(email: String, reCaptchaToken: String)
}
