package com.bralenor.analytics

import android.content.Context
import android.util.Log
import ca.vallerel.R
import com.bralenor.App
import com.bralenor.config.networklogs.logAnalyticsCall

/**
 * Logs app errors and events by name. setUp() also registers the analytics-call log that the
 * developer settings switch on ("Analytics Logs") and the analytics-log viewer reads.
 */
class FirebaseLogger {

    fun setUp() {
        AnalyticsManager.register(AnalyticsFileLogger)
    }

    /**
     * Appends each event to the private file R.string.prefs_file_analytics_logs while the
     * R.string.prefs_key_logs_analytics_Calls switch of the "DebugPreferences" file is on.
     */
    private object AnalyticsFileLogger : AnalyticsProcessor() {
        override fun processEvent(event: AnalyticsEvent?) {
            val context = App.getInstance() ?: return
            if (event == null || !isEnabled(context)) return
            context.openFileOutput(context.getString(R.string.prefs_file_analytics_logs), Context.MODE_APPEND).use {
                logAnalyticsCall(it, event, if (event.eventType == Analytics.EVENT_TYPE_PAGE_VIEW) "PageView" else "Event")
            }
        }

        private fun isEnabled(context: Context) =
            context.getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE)
                .getBoolean(context.getString(R.string.prefs_key_logs_analytics_Calls), false)
    }

    companion object {
        private const val TAG = "FirebaseLogger"

        @JvmStatic
        fun logError(context: Context?, errorName: String?) {
            Log.e(TAG, "error: $errorName")
        }

        @JvmStatic
        fun logEvent(eventName: String?, message: String?) {
            Log.i(TAG, "$eventName: ${message.orEmpty()}")
        }
    }
}
