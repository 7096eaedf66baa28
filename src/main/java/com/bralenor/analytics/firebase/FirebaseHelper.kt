package com.bralenor.analytics.firebase

import android.app.Application
import com.bralenor.analytics.AnalyticsManager

/**
 * Starts Firebase analytics for the app: one FirebaseAnalyticsProcessor registered with
 * AnalyticsManager (CCPAHelper calls this only for customers who have not opted out).
 */
class FirebaseHelper private constructor() {
    private var processor: FirebaseAnalyticsProcessor? = null

    /** A second call keeps the processor already registered. */
    fun setup(application: Application) {
        if (processor != null) return
        processor = FirebaseAnalyticsProcessor(application).also { AnalyticsManager.register(it) }
    }

    companion object {
        private val instance = FirebaseHelper()

        @JvmStatic
        fun getInstance(): FirebaseHelper = instance
    }
}
