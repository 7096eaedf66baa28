/*
 * Checks two stages of analytics in one pass. Events tracked through Analytics reach a processor
 * registered with AnalyticsManager, with their keys in eventData. The same events, written with
 * logAnalyticsCall to a private file, then come back as lines from
 * NetworkLogsViewModel.loadAnalyticsLogs. The processor's list is the only state the steps share
 * and it feeds the file write, so registering must come before tracking, and the write before the
 * load.
 */
package com.bralenor.startup

import android.app.Application
import android.content.Context
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.AnalyticsEvent
import com.bralenor.analytics.AnalyticsManager
import com.bralenor.analytics.AnalyticsProcessor
import com.bralenor.config.networklogs.logAnalyticsCall
import com.bralenor.config.networklogs.viewmodel.NetworkLogsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A tracked event reaches the processors with its keys, and the analytics log lists what was written. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsLogTest {

    @Test
    fun trackedEventReachesProcessorsAndTheLogViewerListsIt() {
        val received = mutableListOf<AnalyticsEvent>()
        // Registered before any tracking, so both calls below land in received in call order:
        // index 0 is the button event and index 1 the page view.
        AnalyticsManager.register(object : AnalyticsProcessor() {
            override fun processEvent(event: AnalyticsEvent) {
                received += event
            }
        })
        Analytics.trackEvent(Analytics.Builder("Home Page", "Redeem Now", "Button", "Tap", "None").build())
        Analytics.trackPageView("Splash Screen")

        // Exactly two means each track call was delivered to this processor once.
        assertEquals(2, received.size)
        assertEquals("Redeem Now", received[0].eventData["event_name"])
        assertEquals("Home Page", received[0].eventData["page_name"])
        assertEquals(Analytics.EVENT_TYPE_PAGE_VIEW, received[1].eventType)

        val context = RuntimeEnvironment.getApplication()
        context.openFileOutput("analytics_test.txt", Context.MODE_PRIVATE).use { out ->
            received.forEach { logAnalyticsCall(out, it, "Event") }
        }
        val viewModel = NetworkLogsViewModel()
        viewModel.loadAnalyticsLogs(context, "analytics_test.txt")
        // The !! fails the test if loading left the LiveData empty. Entries are matched by
        // substring in "key, value" form, so their order and any extra text on a line do not
        // matter.
        val entries = viewModel.analyticsLogsData.value!!
        assertTrue(entries.any { it.contains("event_name, Redeem Now") })
        assertTrue(entries.any { it.contains("page_name, Splash Screen") })
    }
}
