// Stand-in for com.google.android.recaptcha:recaptcha (not served here: 18.4.0, 18.5.1, 18.6.1
// refused). There is no reCAPTCHA Enterprise service here: getClient answers with a failure, as
// the real SDK does when it cannot reach the service, so no token is ever issued.
package com.google.android.recaptcha

import android.app.Application

object Recaptcha {
    suspend fun getClient(application: Application, siteKey: String, timeout: Long = 10000L): Result<RecaptchaClient> =
        Result.failure(RecaptchaException(RecaptchaErrorCode.NETWORK_ERROR, "The reCAPTCHA service cannot be reached"))
}

interface RecaptchaClient {
    suspend fun execute(action: RecaptchaAction, timeout: Long = 10000L): Result<String>
}

class RecaptchaAction private constructor(val action: String) {
    companion object {
        val LOGIN = RecaptchaAction("login")
        val SIGNUP = RecaptchaAction("signup")

        fun custom(customAction: String) = RecaptchaAction(customAction)
    }
}

enum class RecaptchaErrorCode {
    UNKNOWN_ERROR, NETWORK_ERROR, INVALID_SITEKEY, INVALID_KEYTYPE, INVALID_PACKAGE_NAME, INVALID_ACTION, INTERNAL_ERROR
}

class RecaptchaException(val errorCode: RecaptchaErrorCode, val errorMessage: String = "") : Exception(errorMessage)
