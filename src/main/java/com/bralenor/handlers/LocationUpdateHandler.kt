package com.bralenor.handlers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.utils.PermissionUtil
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

/**
 * Keeps location updates coming while the geofence service runs, so the geofence is evaluated
 * on time while the app is in the background; a screen that sets a listener is given each fix.
 */
class LocationUpdateHandler(private val context: Context) {

    private val client by lazy { LocationServices.getFusedLocationProviderClient(context) }
    private var requested = false
    private var listener: OnLocationDataListener? = null

    interface OnLocationDataListener {
        fun onLocationCompleted(location: Location?)
    }

    private val callback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            LogUtil.d(TAG, "Location update: ${result.lastLocation}")
            listener?.onLocationCompleted(result.lastLocation)
        }
    }

    fun setLocationCompletedListener(listener: OnLocationDataListener?) {
        this.listener = listener
    }

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        if (requested || !PermissionUtil.isLocationPermissionGranted(context)) {
            return
        }
        val request = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, INTERVAL_MS)
            .setMinUpdateIntervalMillis(FASTEST_INTERVAL_MS)
            .build()
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
        requested = true
    }

    fun disconnectLocationUpdate() {
        if (requested) {
            client.removeLocationUpdates(callback)
            requested = false
        }
    }

    companion object {
        private const val TAG = "LocationUpdateHandler"
        private const val INTERVAL_MS = 30_000L
        private const val FASTEST_INTERVAL_MS = 10_000L
        private const val SIGNIFICANT_AGE_MS = 2 * 60 * 1000L
        private const val SIGNIFICANT_ACCURACY_LOSS_M = 200

        /** True when the device's GPS or network location provider is switched on. */
        @JvmStatic
        fun canUseLocationService(context: Context?): Boolean {
            val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

        /**
         * Whether [update] should replace [current]: a fix more than two minutes newer always does,
         * one more than two minutes older never does; otherwise the more accurate one wins, a newer
         * one of equal accuracy wins, and a newer, somewhat less accurate one wins only from the
         * same provider.
         */
        @JvmStatic
        fun isBetterLocation(current: Location?, update: Location): Boolean {
            if (current == null) return true
            val timeDelta = update.time - current.time
            if (timeDelta > SIGNIFICANT_AGE_MS) return true
            if (timeDelta < -SIGNIFICANT_AGE_MS) return false
            val isNewer = timeDelta > 0
            val accuracyDelta = (update.accuracy - current.accuracy).toInt()
            return when {
                accuracyDelta < 0 -> true
                isNewer && accuracyDelta == 0 -> true
                isNewer && accuracyDelta <= SIGNIFICANT_ACCURACY_LOSS_M -> update.provider == current.provider
                else -> false
            }
        }
    }
}
