package com.bralenor.analytics.facebook

import android.app.Application
import androidx.core.os.bundleOf
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsEvent
import com.bralenor.analytics.AnalyticsManager
import com.bralenor.analytics.AnalyticsProcessor
import com.facebook.appevents.AppEventsLogger

/**
 * Sends the app's events (not page views) to Facebook app events, by event name with their text
 * values. Set up only for customers who have not opted out (CCPA); the disabled form sends nothing.
 */
class FacebookAnalyticsProcessor : AnalyticsProcessor() {
    private var logger: AppEventsLogger? = null

    fun setUp(application: Application) {
        logger = AppEventsLogger.newLogger(application)
        AnalyticsManager.register(this)
    }

    /** Opted out: the processor is not registered, so no event reaches Facebook. */
    fun setUpDisabled() {
        logger = null
    }

    override fun processEvent(event: AnalyticsEvent) {
        if (event.eventType != Analytics.EVENT_TYPE_EVENT) return
        val eventName = event.eventData["event_name"] as? String ?: return
        val values = event.eventData.filterValues { it is String }.map { (key, value) -> key to value }
        logger?.logEvent(eventName, bundleOf(*values.toTypedArray()))
    }
}
