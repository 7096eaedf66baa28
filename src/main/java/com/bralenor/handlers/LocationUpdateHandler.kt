package com.bralenor.handlers

import android.annotation.SuppressLint
import android.content.Context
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
 * on time while the app is in the background.
 */
class LocationUpdateHandler(private val context: Context) {

    private val client by lazy { LocationServices.getFusedLocationProviderClient(context) }
    private var requested = false

    private val callback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            LogUtil.d(TAG, "Location update: ${result.lastLocation}")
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

    private companion object {
        const val TAG = "LocationUpdateHandler"
        const val INTERVAL_MS = 30_000L
        const val FASTEST_INTERVAL_MS = 10_000L
    }
}
