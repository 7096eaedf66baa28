package com.bralenor.handlers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.location.LocationManagerCompat
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.utils.PermissionUtil
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

/**
 * Keeps location updates coming while the geofence service runs, so the geofence is evaluated
 * on time while the app is in the background. A screen that waits for the device's position sets
 * an [OnLocationDataListener]: it hears each fix as it arrives.
 */
class LocationUpdateHandler(private val context: Context) {

    private val client by lazy { LocationServices.getFusedLocationProviderClient(context) }
    private var requested = false
    private var listener: OnLocationDataListener? = null

    interface OnLocationDataListener {
        fun onLocationCompleted(location: Location?)
    }

    fun setLocationCompletedListener(listener: OnLocationDataListener?) {
        this.listener = listener
    }

    private val callback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            LogUtil.d(TAG, "Location update: ${result.lastLocation}")
            listener?.onLocationCompleted(result.lastLocation)
        }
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
        private const val TWO_MINUTES_MS = 2 * 60 * 1000L
        private const val SIGNIFICANTLY_LESS_ACCURATE_M = 200

        /** True when the device's location service (any provider) is switched on. */
        @JvmStatic
        fun canUseLocationService(context: Context?): Boolean {
            val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                ?: return false
            return LocationManagerCompat.isLocationEnabled(manager)
        }

        /**
         * Whether [location] should replace [currentBestLocation]: a fix two minutes newer always
         * wins, one two minutes older never does; otherwise the more accurate one, or a newer one
         * not less accurate, or a newer one from the same provider not far less accurate.
         */
        @JvmStatic
        fun isBetterLocation(currentBestLocation: Location?, location: Location): Boolean {
            if (currentBestLocation == null) {
                return true
            }
            val timeDelta = location.time - currentBestLocation.time
            if (timeDelta > TWO_MINUTES_MS) {
                return true
            } else if (timeDelta < -TWO_MINUTES_MS) {
                return false
            }
            val isNewer = timeDelta > 0
            val accuracyDelta = (location.accuracy - currentBestLocation.accuracy).toInt()
            val isFromSameProvider = location.provider == currentBestLocation.provider
            return when {
                accuracyDelta < 0 -> true
                isNewer && accuracyDelta <= 0 -> true
                else -> isNewer && accuracyDelta <= SIGNIFICANTLY_LESS_ACCURATE_M && isFromSameProvider
            }
        }
    }
}
