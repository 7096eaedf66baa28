package com.bralenor.analytics.crashlytics

import android.util.Log

/**
 * Crash-report breadcrumbs and keys. No crash-report service is built into this app, so each call
 * is written to the device log only.
 */
object CrashlyticsUtil {
    private const val TAG = "Crashlytics"

    @JvmStatic
    fun logEvent(message: String?) {
        Log.i(TAG, message.orEmpty())
    }

    @JvmStatic
    fun logException(throwable: Throwable?) {
        Log.w(TAG, "non-fatal", throwable)
    }

    @JvmStatic
    fun setUserLoggedIn() = setKey("user_status", "logged_in")

    @JvmStatic
    fun setUserRemembered() = setKey("user_status", "remembered")

    @JvmStatic
    fun setCoupon(couponCode: String?) = setKey("coupon", couponCode)

    @JvmStatic
    fun setProductSelected(variantCode: String?) = setKey("product", variantCode)

    @JvmStatic
    fun setOrderRelatedValues(session: Any?) = setKey("session", session?.javaClass?.simpleName)

    private fun setKey(key: String, value: String?) {
        Log.i(TAG, "$key=$value")
    }
}
