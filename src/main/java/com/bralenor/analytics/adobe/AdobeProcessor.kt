package com.bralenor.analytics.adobe

import android.content.Context
import com.adobe.mobile.Config
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsEvent
import com.bralenor.analytics.AnalyticsManager
import com.bralenor.analytics.AnalyticsProcessor
import com.bralenor.helper.PreferenceProvider

/**
 * Sends the app's page views (as states, by page name) and events (as actions, by event name) to
 * Adobe Mobile analytics. Set up by the screens that start the app, the tracker and the news feed;
 * nothing is set up for a customer who has opted out (CCPA).
 */
class AdobeProcessor private constructor() : AnalyticsProcessor() {
    private var registered = false

    /** A second call keeps the processor already registered. */
    fun setup(context: Context) {
        if (registered || PreferenceProvider.getPreferencesHelper().isCCPACustomerOptedOut) return
        Config.setContext(context.applicationContext)
        AnalyticsManager.register(this)
        registered = true
    }

    override fun processEvent(event: AnalyticsEvent) {
        val data: Map<String, Any> = event.eventData.filterValues { it != null }.mapValues { it.value as Any }
        when (event.eventType) {
            Analytics.EVENT_TYPE_PAGE_VIEW -> (data["page_name"] as? String)?.let { com.adobe.mobile.Analytics.trackState(it, HashMap(data)) }
            else -> (data["event_name"] as? String)?.let { com.adobe.mobile.Analytics.trackAction(it, HashMap(data)) }
        }
    }

    companion object {
        private val instance = AdobeProcessor()

        @JvmStatic
        fun getInstance(): AdobeProcessor = instance
    }
}
