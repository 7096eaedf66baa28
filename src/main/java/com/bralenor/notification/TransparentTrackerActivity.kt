/*
 * Acts as a see-through hop between a tracker notification tap and the order tracker.
 * getPendingIntent builds the tracker's intent with TrackerActivity.IntentBuilder, then retargets
 * it at this activity, so a tap lands here first. postNotification is a test helper that posts one
 * such notification built from fixed sample extras. onCreate copies any incoming extras onto an
 * intent for TrackerActivity, or for InitialLaunchActivity in a cleared task when remote
 * configuration is not ready. It starts that intent and then finishes itself.
 */
package com.bralenor.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.factory.Factory
import com.bralenor.helper.PreferenceProvider
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.main.TrackerActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ca.vallerel.R

class TransparentTrackerActivity:AppCompatActivity() {
    companion object{
        /**
         * This is a fixed request code. With FLAG_CANCEL_CURRENT, each new pending intent cancels
         * the earlier one, so an older tracker notification's tap no longer fires and only the
         * latest order's extras stay live.
         */
        private const val TRACKER_UNIQUE_REQUEST_CODE = 162

        // Posts a sample tracker notification built from fixed order data
        @Deprecated("NOT TO BE USED EXCEPT FOR TESTS")
        fun postNotification(context: Context) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelId = "tracker_channel"
            val channel = NotificationChannel(
                channelId,
                "Tracker Notifications",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Channel for Tracker Notifications"
            }
            // Creating a channel whose ID already exists does not fail, so repeated calls are
            // harmless.
            notificationManager.createNotificationChannel(channel)

            val sampleExtras = mapOf(
                "ServiceMethod" to "Carryout",
                "StoreID" to "9560",
                "OrderKey" to "956094067723",
                "PulseOrderGuid" to "1334f76c-863b-42c2-95ff-9cc40906c0b7",
                "StoreOrderID" to "2025-06-12#67"
            )
            // The !! throws a NullPointerException if the parser returns null for these extras.
            val trackerInfo = PushUtil.parseTrackerPushExtras(sampleExtras)!!
            val pendingIntent = getPendingIntent(context, trackerInfo)
            val notification = NotificationCompat.Builder(context, channelId).apply {
                setSmallIcon(R.drawable.ic_stat_dominos)
                setContentTitle("Test Tracker Notification")
                setContentText("This is a test notification for TrackerPushReceiver.")
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setContentIntent(pendingIntent)
                setAutoCancel(true)
            }.build()

            // The notification ID 1001 is fixed, so a second call replaces the earlier test
            // notification instead of adding another.
            notificationManager.notify(1001, notification)

        }

        /**
         * Builds the pending intent used to open the [TransparentTrackerActivity].
         *
         * @param trackerInfo the tracker information to be used by the tracker to load an order.
         * @return a pending intent opening the [TransparentTrackerActivity].
         */
        fun getPendingIntent(context: Context, trackerInfo: TrackerInfo): PendingIntent {
            // This intent is built only to carry the tracker extras; its target class is swapped
            // below.
            val intent = TrackerActivity.IntentBuilder(context, trackerInfo).build()
            // NEW_TASK together with CLEAR_TASK makes a tap open this activity in an emptied task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Retargets the intent at this activity while keeping its extras, so onCreate can
            // choose the final screen at tap time.
            intent.setClass(context, TransparentTrackerActivity::class.java)
            // Uses immutable flags, so the receiver cannot alter the intent; on Android 12 and
            // later a mutability flag must be given.
            return PendingIntent.getActivity(
                context,
                TRACKER_UNIQUE_REQUEST_CODE,
                intent,
                PendingIntentUtil.FLAG_CANCEL_CURRENT_IMMUTABLE
            )
        }


    }

    private fun isOnRedesignExp()=PreferenceProvider.getPreferencesHelper().isOnRedesignExp

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras nothing is started, and the activity only finishes.
        intent?.extras?.let {
            if (isOnRedesignExp()) {
                // Any Throwable from Crashlytics logging is swallowed, so it cannot block the
                // redirect below.
                try {
                    CrashlyticsUtil.logEvent("TransparentTrackerActivity")
                } catch (e: Throwable) {
                    // Ignored
                }
            } else {
                try {
                    // Log the event to Crashlytics
                    CrashlyticsUtil.logEvent("TransparentTrackerActivity")
                } catch (e: Throwable) {
                    // Ignored
                }
            }
                val trackerIntent = Intent(this@TransparentTrackerActivity, TrackerActivity::class.java).apply {
                    // True unless remote configuration is set and initialized (a cold start from
                    // the notification has none). The tracker extras then go through
                    // InitialLaunchActivity in a cleared task.
                    val notReady = !(Factory.isRemoteConfigurationInitialized() && Factory.remoteConfiguration.isInitialized())
                    // Go through the loading screen in a fresh task when remote configuration is not ready
                    flags = if (notReady) {
                        // Retargets to the loading screen while keeping the tracker extras that
                        // are added below.
                        setClass(this@TransparentTrackerActivity, InitialLaunchActivity::class.java)
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    } else {
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    }

                    // Forward extras
                    putExtras(it)
                }
                startActivity(trackerIntent)
        }
        // Runs with or without extras, so this transparent screen does not stay on the back stack
        // after the redirect.
        finish()
    }

}
