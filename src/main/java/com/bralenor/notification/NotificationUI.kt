package com.bralenor.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import ca.vallerel.R
import com.bralenor.storecheckin.duc.geofence.GeofenceLocationService

/**
 * Notifications the app builds itself (pushes come through the messaging services).
 */
class NotificationUI(private val context: Context) {

    /**
     * The ongoing notification of the geofence service while it watches for the arrival at the
     * store, with a "stop" action that ends the service.
     */
    fun createLocationTrackingNotification(): Notification {
        val channel = PushChannel.PIZZA_TRACKER
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (manager.getNotificationChannel(channel.channelId) == null) {
            manager.createNotificationChannel(
                NotificationChannel(channel.channelId, channel.channelName, NotificationManager.IMPORTANCE_LOW)
            )
        }
        return NotificationCompat.Builder(context, channel.channelId)
            .setSmallIcon(R.drawable.ic_location_tracking)
            .setContentTitle(context.getString(R.string.dcd_location_tracking_title))
            .setContentText(context.getString(R.string.dcd_location_tracking_text))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .addAction(0, context.getString(R.string.dcd_location_tracking_stop),
                GeofenceLocationService.stopPendingIntent(context))
            .build()
    }
}
