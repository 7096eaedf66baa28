/*
 * Turns three customer privacy calls into alert types the UI can show, by catching the data
 * source's exceptions and mapping each one to an AlertType. Each method is a suspend call that
 * asks DataSourceFactory's customerPrivacyDataSource for the work and reports success as a null
 * alert. authenticateUser also returns a request id, and validateUserCode takes a request id as a
 * parameter. Any exception type that is not caught passes up to the caller.
 */
package com.bralenor.ccpa.model

import com.bralenor.analytics.recaptcha.ReCaptchaAction
import com.bralenor.analytics.recaptcha.getReCaptchaTokenHeader
import com.bralenor.ccpa.model.datasource.exceptions.CCPABadRequestException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAForbiddenException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAInvalidCodeException
import com.bralenor.ccpa.model.datasource.exceptions.CCPARequestIdNotFoundException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAServiceDownException
import com.bralenor.ccpa.model.datasource.exceptions.CCPAVerificationCodeLimitExceededException
import com.bralenor.config.ConfigKey
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.utils.AlertType

/**
 * Holds no state, so every call goes through whatever data source DataSourceFactory holds at that
 * moment.
 */
class CustomerPrivacyRepository {

    /**
     * The pair holds either the request id or an alert: a caught failure gives (null, alert), and
     * success gives (requestId, null).
     */
    suspend fun authenticateUser(email: String, reCaptchaToken: String): Pair<String?, AlertType?> {
        return try {
            val requestId = DataSourceFactory.customerPrivacyDataSource.authenticateUserAsync(
                email,
                reCaptchaToken
            )

            return Pair(requestId, null)
        } catch (exception: CCPABadRequestException) {
            Pair(null, AlertType.CCPA_RESPONSE_400)
        } catch (exception: CCPAForbiddenException) {
            // Forbidden maps to the same 400 alert as bad request, so callers cannot tell the two
            // apart.
            Pair(null, AlertType.CCPA_RESPONSE_400)
        } catch (exception: CCPAServiceDownException) {
            Pair(null, AlertType.CCPA_RESPONSE_500)
        }
    }

    /**
     * Unlike authenticateUser, this method fetches its own token instead of taking one from the
     * caller.
     */
    suspend fun optOutUser(email: String): AlertType? {
        return try {
            // Fall back to the configured bot detection token when no reCAPTCHA token is available
            val reCaptchaToken = getReCaptchaTokenHeader("CCPA - Authentication", ReCaptchaAction.CCPA_OPT_OUT)
                ?: Factory.remoteConfiguration.getStringValue(ConfigKey.BOT_DETECTION_TOKEN)!!

            // The call's result is ignored, so success here just means no exception was thrown.
            DataSourceFactory.customerPrivacyDataSource.updateUserAsync(
                email,
                reCaptchaToken
            )

            return null
        } catch (exception: CCPABadRequestException) {
            AlertType.CCPA_RESPONSE_400
        } catch (exception: CCPAForbiddenException) {
            AlertType.CCPA_RESPONSE_400
        } catch (exception: CCPARequestIdNotFoundException) {
            AlertType.CCPA_RESPONSE_400
        } catch (exception: CCPAServiceDownException) {
            AlertType.CCPA_RESPONSE_500
        }
    }

    suspend fun validateUserCode(email: String, verificationCode: String, requestId: String): AlertType? {
        return try {
            DataSourceFactory.customerPrivacyDataSource.validateUserCodeAsync(
                email,
                verificationCode,
                requestId
            )

            return null
        } catch (exception: CCPABadRequestException) {
            AlertType.CCPA_RESPONSE_400
        } catch (exception: CCPAVerificationCodeLimitExceededException) {
            // Separate alerts for the limit and for a wrong code let the screen show different
            // messages for each.
            AlertType.CCPA_RESPONSE_400_LIMIT_EXCEEDED
        } catch (exception: CCPAInvalidCodeException) {
            AlertType.CCPA_RESPONSE_401_INCORRECT_VERIFICATION_CODE
        } catch (exception: CCPAForbiddenException) {
            AlertType.CCPA_RESPONSE_400
        } catch (exception: CCPARequestIdNotFoundException) {
            AlertType.CCPA_RESPONSE_400
        } catch (exception: CCPAServiceDownException) {
            AlertType.CCPA_RESPONSE_500
        }
    }
}
