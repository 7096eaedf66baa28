/*
 * Handles a broadcast from a tracker notification by opening a screen and passing on the
 * notification's extras. When remote configuration is ready, it opens TrackerActivity directly.
 * Otherwise it opens InitialLaunchActivity in a cleared task. getPendingIntent points a caller's
 * intent at this receiver and wraps it as a broadcast PendingIntent.
 */
package com.bralenor.notification

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.factory.Factory
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.tracker.main.TrackerActivity

class TrackerPushReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        if (context == null || intent == null) {
            return
        }

        // An intent with no extras is dropped, and no activity is started.
        val bundle = intent.extras ?: return

        // If crash logging fails, the error is caught so the launch still goes ahead.
        runCatching {
            CrashlyticsUtil.logEvent("TrackerPushReceiver")
        }

        val intentTrackerActivity = Intent(context, TrackerActivity::class.java)
        // The checks are made in this order, so Factory.remoteConfiguration is read only after
        // isRemoteConfigurationInitialized returns true.
        val flags =
            if (Factory.isRemoteConfigurationInitialized() && Factory.remoteConfiguration.isInitialized()) {
                Intent.FLAG_ACTIVITY_NEW_TASK
            } else {
                // Remote configuration is not ready yet, so start from InitialLaunchActivity instead.
                intentTrackerActivity.setClass(context, InitialLaunchActivity::class.java)
                // CLEAR_TASK removes any existing task, so the app starts fresh from its launch
                // screen.
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        intentTrackerActivity.flags = flags
        // Either target activity gets the same extras.
        intentTrackerActivity.putExtras(bundle)
        context.startActivity(intentTrackerActivity)
    }

    companion object {
        private const val REQUEST_CODE = 162

        fun getPendingIntent(
            context: Context,
            intent: Intent,
        ): PendingIntent {
            // This changes the caller's intent object itself. It does not work on a copy.
            intent.setClass(context, TrackerPushReceiver::class.java)
            return PendingIntent.getBroadcast(
                context,
                REQUEST_CODE,
                intent,
                PendingIntentUtil.FLAG_CANCEL_CURRENT_MUTABLE,
            )
        }
    }
}
