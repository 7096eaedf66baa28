package com.bralenor.startup

import android.content.Intent
import android.os.Bundle
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.notification.TrackerPushReceiver
import com.bralenor.receivers.DominosAppboyReceiver
import com.bralenor.tracker.main.TrackerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 4: a push opens the tracker, a URI or home; before the app is loaded it goes through the start. */
@RunWith(RobolectricTestRunner::class)
class PushRoutingTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun trackerExtras() = Bundle().apply {
        putString("OrderKey", "956094067723")
        putString("StoreID", "20201")
        putString("ServiceMethod", "Carryout")
    }

    @Test
    fun trackerPushBeforeLoadingRestartsFromTheLaunchScreen() {
        TrackerPushReceiver().onReceive(app, Intent().putExtras(trackerExtras()))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(InitialLaunchActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("20201", started.getStringExtra("StoreID"))
    }

    @Test
    fun openedBrazeTrackerPushNamesTheOrderAndPlainOneOpensHome() {
        val opened = Intent("ca.vallerel.intent.APPBOY_NOTIFICATION_OPENED")
            .putExtra("uri", "https://order.shop.example/en/pages/tracker")
            .putExtra("extra", trackerExtras())
        DominosAppboyReceiver().onReceive(app, opened)
        val tracker = shadowOf(app).nextStartedActivity
        assertTrue(tracker.hasExtra(TrackerActivity.EXTRA_TRACKER_INFO))

        DominosAppboyReceiver().onReceive(app, Intent("ca.vallerel.intent.APPBOY_NOTIFICATION_OPENED").putExtra("extra", Bundle()))
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
