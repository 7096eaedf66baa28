package com.bralenor.analytics

import android.content.Context
import com.braze.Braze

/**
 * Sends the app's events (not page views) to Braze as custom events by event name, so push and
 * in-app campaigns can target them.
 */
class PushAnalyticsProcessor private constructor() : AnalyticsProcessor() {
    private var context: Context? = null

    /** Registers once; later calls only keep the application context. */
    fun setup(context: Context) {
        val first = this.context == null
        this.context = context.applicationContext
        if (first) AnalyticsManager.register(this)
    }

    override fun processEvent(event: AnalyticsEvent) {
        if (event.eventType != Analytics.EVENT_TYPE_EVENT) return
        val eventName = event.eventData["event_name"] as? String ?: return
        context?.let { Braze.getInstance(it).logCustomEvent(eventName) }
    }

    companion object {
        private val instance = PushAnalyticsProcessor()

        @JvmStatic
        fun getInstance(): PushAnalyticsProcessor = instance
    }
}
