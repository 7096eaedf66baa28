/*
 * Obtains a reCAPTCHA Enterprise token for a named action and formats it as a header string of
 * provider, token and action joined by semicolons. The public entry points all lead to
 * getReCaptchaTokenHeader, which bounds client creation and execution by one 15-second timeout.
 * Init and execute are each tried at most twice, and the second attempt's events carry a "_retry"
 * suffix. Failures are reported both to Firebase Analytics and to the app's Analytics tracker, and
 * null is returned so callers can fall back.
 */
package com.bralenor.analytics.recaptcha

import com.bralenor.App
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.config.ConfigKey
import com.bralenor.factory.Factory
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import com.google.android.recaptcha.RecaptchaException
import com.google.firebase.Firebase
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

private const val TAG = "ReCaptchaV3Client"

private const val CAPTCHA_PROVIDER_V3 = "google-recaptcha-v3-enterprise-android"
/**
 * Chosen when supportsV2 is true, which is the default everywhere here; the line above is used
 * otherwise.
 */
private const val CAPTCHA_PROVIDER = "google-recaptcha-v3-enterprise-androidv2"
private const val ERROR_TIMEOUT = "timeout"

private var SITE_KEY_V3 = "YOUR_RECAPTCHA_SITE_KEY"
/**
 * Milliseconds, shared by both init attempts and both execute attempts together, not per attempt.
 */
private const val TIMEOUT: Long = 15000

/**
 * WRAPPER - Get ReCaptcha v3 API Header
 */
suspend fun getReCaptchaTokenHeader(pageName: String, apiAction: ReCaptchaAction, supportsV2: Boolean = true): String? {
    val action = RecaptchaAction.custom(apiAction.action)

    // withTimeoutOrNull also yields null when the block returns null, so an init or execute
    // failure after its retry reaches this branch too and is additionally reported as "timeout".
    val token = withTimeoutOrNull(TIMEOUT) {
        getReCaptchaTokenAsync(action, pageName)
    } ?: run {
        // Timeout - Exception case
        Firebase.analytics.logEvent("re_captcha_v3_$ERROR_TIMEOUT", null)
        sendReCaptchaAnalytics(pageName, ERROR_TIMEOUT)
        return null
    }

    // A blank token still makes this return null, so a non-null result always holds a token.
    val apiHeader = reCaptchaBuildApiHeader(token, action, supportsV2)
    LogUtil.d(TAG, "reCaptchaBuildApiHeader - $apiHeader")
    return apiHeader
}

/**
 * Get ReCaptcha v3 API Header if the feature is enabled, falling back to the configured bot detection token
 */
suspend fun getRecaptchaV3TokenIfAny(pageName: String, configKey: ConfigKey, reCaptchaAction: ReCaptchaAction): String? {
    // The feature check defaults to enabled; when it is disabled, null is returned without the
    // fallback token.
    if (!Factory.remoteConfiguration.isFeatureEnabled(configKey, true)) {
        return null
    }

    // Any null header, whether from a timeout or a failure, falls back to the configured bot
    // detection token.
    return getReCaptchaTokenHeader(pageName, reCaptchaAction)
        ?: Factory.remoteConfiguration.getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
}

/**
 * Blocking variant of getReCaptchaTokenHeader
 */
fun reCaptchaTokenHeaderSync(pageName: String, apiAction: ReCaptchaAction): String? =
    runBlocking(EmptyCoroutineContext) {
        // Blocks the calling thread for up to TIMEOUT and always uses the v2 provider prefix.
        getReCaptchaTokenHeader(pageName, apiAction)
    }

/**
 * ReCaptcha v3 API execution
 */
private suspend fun getReCaptchaTokenAsync(action: RecaptchaAction, page: String): String? {
    // Initial attempt to init, retry on failure fully as "fallback"
    val client = reCaptchaInit(page) ?: reCaptchaInit(page, "_retry") ?: return null
    // Both execute attempts reuse the one client that init produced.
    return reCaptchaExecute(client, action, page) ?: return reCaptchaExecute(client, action, page, "_retry")
}

/**
 * Build the expected header for the Recaptcha API
 */
fun reCaptchaBuildApiHeader(token: String?, action: RecaptchaAction, supportsV2: Boolean = true): String? {
    if (token.isNullOrBlank()) {
        return null
    }

    // Example: token "abc" with action "login" and supportsV2 gives
    // "google-recaptcha-v3-enterprise-androidv2;token=abc;action=login".
    return StringBuilder()
        .append(if (supportsV2) CAPTCHA_PROVIDER else CAPTCHA_PROVIDER_V3)
        .append(";")
        .append("token=")
        .append(token)
        .append(";")
        .append("action=")
        .append(action.action)
        .toString()
}

/**
 * Get ReCaptcha v3 Client Token
 */
private suspend fun reCaptchaExecute(recaptchaClient: RecaptchaClient, action: RecaptchaAction, page: String, retry: String = ""): String? {
    val result = recaptchaClient.execute(action)
    if (result.isSuccess) {
        LogUtil.d(TAG, "reCaptchaExecute - onSuccess")
        return result.getOrThrow()
    }

    // The retry suffix keeps first-attempt and second-attempt failures under separate event names.
    result.exceptionOrNull()?.onFailure("re_captcha_v3_execute_failure$retry", page)
    return null
}

/**
 * Initializing ReCaptcha v3 client and configuration
 */
private suspend fun reCaptchaInit(page: String, retry: String = ""): RecaptchaClient? {
    val result = Recaptcha.getClient(App.getInstance(), SITE_KEY_V3)
    if (result.isSuccess) {
        LogUtil.d(TAG, "reCaptchaInit - onSuccess")
        return result.getOrThrow()
    }

    result.exceptionOrNull()?.onFailure("re_captcha_v3_init_failure$retry", page)
    return null
}

/**
 * Events for Analytics and Logging and such
 */
private fun Throwable.onFailure(name: String, page: String) {
    val analytics = Firebase.analytics
    val bundle = ParametersBuilder()

    // RecaptchaException is reported by its error code name; any other throwable by its message,
    // or "unknown" when that is null.
    if (this is RecaptchaException) {
        errorCode.name.also {
            sendReCaptchaAnalytics(page, it)
            bundle.param("error_code", it)
            LogUtil.d(TAG, "$name - $it")
        }
    } else {
        val msg = message ?: "unknown"
        sendReCaptchaAnalytics(page, msg)
        bundle.param("exception", msg)
        LogUtil.d(TAG, "$name - $msg")
    }

    analytics.logEvent(name, bundle.bundle)
}

/**
 * Things Analytics that need to be reported on our end
 */
private fun sendReCaptchaAnalytics(page: String, msg: String) {
    // The event label is always "login" whatever the page; the subgroup carries the error code,
    // message or "timeout".
    Analytics.trackEvent(
        Analytics.Builder(page)
            .eventLabel("login")
            .eventName("ReCaptcha v3 Token Retrieval Failure")
            .subgroup(msg)
            .build()
    )
}
