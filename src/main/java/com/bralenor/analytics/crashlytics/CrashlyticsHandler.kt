package com.bralenor.analytics.crashlytics

/**
 * Starts crash reporting. No crash-report service is built into this app: start() only notes it.
 */
object CrashlyticsHandler {
    @JvmStatic
    fun start() = CrashlyticsUtil.logEvent("crash reporting started")
}
