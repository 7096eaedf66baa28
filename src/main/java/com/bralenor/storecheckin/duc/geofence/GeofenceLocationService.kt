/*
 * Keeps a foreground service requesting location updates for at most two hours. start launches it
 * with the start action, and onStartCommand then posts the tracking notification, requests updates
 * and arms a timer whose runnable stops the service. The service ends through stop, through the
 * stop pending intent (whose action reaches onStartCommand and calls stopSelf), or through the
 * timer. onDestroy then cancels the timer and disconnects location updates.
 */
package com.bralenor.storecheckin.duc.geofence

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.lifecycle.LifecycleService
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.handlers.LocationUpdateHandler
import com.bralenor.notification.NotificationUI
import java.util.concurrent.TimeUnit

class GeofenceLocationService : LifecycleService() {

    private val locationUpdateHandler by lazy { LocationUpdateHandler(this) }
    private val handler by lazy { Handler() }
    /**
     * Calls the companion stop with this service as the context, so a timeout goes through the
     * same onDestroy teardown as a manual stop.
     */
    private val runnable = Runnable { stop(this) }

    companion object {
        private const val TAG = "GeofenceService"
        private const val GEOFENCE_NOTIFICATION_ID = 100

        private const val GEOFENCE_TRACKING_START = "dominos.intent.action.GEOFENCE_TRACKING_START"
        private const val GEOFENCE_TRACKING_STOP = "dominos.intent.action.GEOFENCE_TRACKING_STOP"

        fun start(context: Context) = Intent(context, GeofenceLocationService::class.java).apply {
            action = GEOFENCE_TRACKING_START
            context.startForegroundService(this)
        }

        fun stop(context: Context) = context.stopService(
            Intent(context, GeofenceLocationService::class.java)
        )

        /**
         * Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls return the same
         * PendingIntent rather than new ones.
         */
        fun stopPendingIntent(context: Context): PendingIntent = PendingIntent.getService(
            context, 0, Intent(context, GeofenceLocationService::class.java).apply { action = GEOFENCE_TRACKING_STOP },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.i(TAG, "Geofence service created")
    }

    override fun onDestroy() {
        // Cancels the pending timeout before releasing location updates and removing the
        // notification.
        handler.removeCallbacks(runnable)
        locationUpdateHandler.disconnectLocationUpdate()
        stopForeground(true)
        super.onDestroy()
        LogUtil.i(TAG, "Geofence service destroyed")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        LogUtil.i(TAG, "Geofence Service Started with action ${intent?.action}")

        when (intent?.action) {
            GEOFENCE_TRACKING_START -> {
                // A service started with startForegroundService must call startForeground soon, or
                // the system stops the app, so this comes before any other work.
                startForeground(GEOFENCE_NOTIFICATION_ID,
                    NotificationUI(this).createLocationTrackingNotification()
                )
                LogUtil.d(TAG, "Starting Geofence service in foreground")
                locationUpdateHandler.requestLocationUpdates()
                // Stop tracking automatically after two hours
                handler.removeCallbacks(runnable)
                // Because the earlier callback is removed first, each further start resets the
                // countdown to a full two hours instead of stacking timers.
                handler.postDelayed(runnable, TimeUnit.HOURS.toMillis(2))
            }
            GEOFENCE_TRACKING_STOP -> stopSelf()
        }

        // If the process is killed, the system restarts the service with the last intent, so
        // tracking resumes through the start branch.
        return START_REDELIVER_INTENT
    }
}
