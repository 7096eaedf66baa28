package com.bralenor.startup

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import ca.vallerel.R
import com.braze.push.NotificationTrampolineActivity
import com.bralenor.activities.startServer
import com.bralenor.activities.startToHome
import com.bralenor.activities.waitFor
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.model.TrackerInfo
import com.bralenor.notification.DominosFirebaseMessagingService
import com.bralenor.notification.TrackerPushReceiver
import com.bralenor.tracker.main.TrackerActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push opens the tracker, a URI or home; before the app is loaded it goes through the start; a Braze push shows with the app's small icon and, tapped, reaches the app's receiver. */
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

    /** Hands a Braze-format FCM message to the app's messaging service and taps the notification it posts: the screen the tap opens. */
    private fun tapPush(data: Bundle): Intent {
        val notifications = app.getSystemService(NotificationManager::class.java)
        notifications.cancelAll()
        Robolectric.buildService(DominosFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))
        var posted: Notification? = null
        waitFor { shadowOf(notifications).allNotifications.firstOrNull().also { posted = it } != null }
        // Its small icon is the app's status-bar drawable (a device refuses a notification without one).
        assertEquals(R.drawable.ic_stat_dominos, TypedValue().also { app.resources.getValue(posted!!.smallIcon.resId, it, true) }.resourceId)
        while (shadowOf(app).nextStartedActivity != null) Unit
        posted!!.contentIntent.send()
        // The SDK's trampoline screen takes the tap and broadcasts the push as opened, as on a device.
        Robolectric.buildActivity(NotificationTrampolineActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        var opened: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity.also { opened = it } != null }
        return opened!!
    }

    @Test
    fun aTappedBrazePushOpensTheTrackerOfItsOrderAndAPlainOneHome() {
        val server = startServer()
        try {
            startToHome()
            val push = Bundle().apply { putString("_ab", "true"); putString("t", "Order 5150"); putString("a", "Out for delivery") }
            val tracker = tapPush(Bundle(push).apply {
                putString("uri", "https://order.shop.example/en/pages/tracker")
                putString("extra", """{"OrderKey":"5150","StoreID":"20201","ServiceMethod":"Delivery"}""")
            })
            assertEquals("5150", tracker.getParcelableExtra<TrackerInfo>(TrackerActivity.EXTRA_TRACKER_INFO)!!.orderKey)
            assertEquals(HomeActivity::class.java.name, tapPush(push).component!!.className)
        } finally {
            server.stop()
        }
    }
}
