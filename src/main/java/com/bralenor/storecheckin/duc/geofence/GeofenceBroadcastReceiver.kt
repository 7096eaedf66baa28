/*
 * Receives the geofence PendingIntent broadcast, turns it into a GeofencingEvent and passes the
 * triggering fences of dwell transitions to DCDHelper.onFenceTripped. Null inputs, event errors
 * and other transitions are only logged or ignored.
 */
package com.bralenor.storecheckin.duc.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bralenor.android.sdk.common.LogUtil
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

/**
 * Broadcast receiver that is invoked on a particular geofence trip event
 */
class GeofenceBroadcastReceiver : BroadcastReceiver() {

    override
    fun onReceive(context: Context?, intent: Intent?) {
        // Both parameters are nullable platform values, so the method returns early rather than
        // failing.
        if (context == null || intent == null) {
            LogUtil.e(TAG, "Geofence intent is null.")
            return
        }
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        geofencingEvent?.run {
            if (hasError()) {
                LogUtil.e(TAG, "Geofence intent has error : $errorCode")
                // This return leaves onReceive itself, because run is inlined.
                return
            }

            LogUtil.i(TAG, "Geofence onHandleIntent called : $geofenceTransition")
            // Only dwell matches the transition type registered in setStoreGeofence. Any other
            // transition is ignored.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                triggeringGeofences?.forEach {
                    LogUtil.i(TAG, "Geofence ${it.requestId} triggered")
                }
                // A null list skips the hand-off. An empty list still calls onFenceTripped.
                triggeringGeofences?.apply {
                    DCDHelper.onFenceTripped(context, this)
                }
            }
        }
    }

    private companion object {
        const val TAG = "GeofenceBroadcastReceiver"
    }
}
