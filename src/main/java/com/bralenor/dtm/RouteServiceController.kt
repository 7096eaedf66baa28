/*
 * Polls a route service for the path, distance and ETA from the device's last known location to a
 * fixed destination, reporting each result to a listener. startPolling posts a self-rescheduling
 * main-thread runnable; each tick launches a request in the given scope, reports the decoded route
 * or a failure, then refreshes the location the next tick uses. The travel mode flips between walk
 * and drive from the last route's distance.
 */
package com.bralenor.dtm

import android.annotation.SuppressLint
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.bralenor.config.ConfigKey
import com.bralenor.config.model.GoogleApi
import com.bralenor.dtm.api.model.CustomerRoute
import com.bralenor.dtm.api.model.CustomerRouteResponseDto
import com.bralenor.dtm.api.model.RouteTravelMode
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RouteServiceController(
    private val locationClient: FusedLocationProviderClient,
      val destination: LatLng,
    private val locationPermissionGranted: Boolean,
    bgViewModelScope: CoroutineScope
) {

    private val pollingHandler = Handler(Looper.getMainLooper())
    /**
     * Set only between startPolling and stopPolling; run() and the result callbacks check it, so
     * clearing it stops both rescheduling and delivery of results.
     */
    private var routeListener: RouteListener? = null
    /**
     * Sent with each request and reset by handleRequestMode after each route, so a change applies
     * from the next tick.
     */
    var currentMode: RouteTravelMode = RouteTravelMode.WALK
    /**
     * Written by the lastLocation listener and read by the next tick; while null, ticks report
     * onFailure.
     */
    private var updatedLocation: Location? = null
    private var routeApiKey: String? = null

    interface RouteListener {
        fun onRouteSuccess(customerRoute: CustomerRoute)
        fun onFailure()
    }

    companion object {
        private const val ROUTE_INTERVAL = 5 * 1000L
        private const val FT = "ft"
        private const val MILE = "mi"
        private const val HOURS = "hours"
        private const val MINS = "mins"
    }

    private val pollingRunnable = object : Runnable {
        // Never reset, so restarting polling with this same runnable skips the fast phase.
        private var isSecond = 0

        override fun run() {
            if (routeListener == null) {
                return
            }

            if (routeApiKey == null) {
                routeApiKey =
                    Factory.remoteConfiguration.getJsonValue(
                        ConfigKey.API_CONFIG,
                        GoogleApi::class.java
                    )?.direction
            }

            // The next tick is posted below without waiting for this request, so slow responses
            // can overlap.
            bgViewModelScope.launch {
                val apiResponse =
                    updatedLocation?.let { loc ->
                        routeApiKey?.let { apiKey ->
                            DataSourceFactory.routeServiceDataSource.getCustomerRouteAsync(
                                origin = LatLng(loc.latitude, loc.longitude),
                                destination = destination,
                                apiKey = apiKey,
                                mode = currentMode
                            )
                        }
                    }

                // A missing location or API key, or a null response, reports onFailure.
                apiResponse?.let {
                    handleRoute(apiResponse)
                } ?: run {
                    routeListener?.onFailure()
                }
                getCurrentLocation()
            }

            // Poll quickly for the first two rounds, then at the configured interval
            when (isSecond) {
                // Ticks one and two schedule the next after 1000 ms and raise isSecond to 2; from
                // tick three on getRouteInterval is used.
                2 -> {
                    pollingHandler.postDelayed(this, getRouteInterval())
                }
                else -> {
                    pollingHandler.postDelayed(this, 1000L)
                    isSecond++
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun getCurrentLocation() {
        if (!locationPermissionGranted) {
            return
        }
        val currentLocationTask = locationClient.lastLocation
        currentLocationTask.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // lastLocation can succeed with a null result, which clears updatedLocation until
                // a fix is known.
                updatedLocation = task.result
            }
        }
    }

    private fun getRouteInterval(): Long {
        val configKey = ConfigKey.CUSTOMER_LOCATION_UPDATES
        // The config value is used directly as the postDelayed delay in milliseconds; otherwise
        // 5000 ms.
        return if (Factory.remoteConfiguration.isFeatureEnabled(configKey)) {
            Factory.remoteConfiguration.getIntValue(configKey).toLong()
        } else {
            ROUTE_INTERVAL
        }
    }

    private fun handleCustomerDistance(distance: Int?): String? {
        return distance?.let {
            // 200 m gives 656 ft; above 900 ft it switches to miles at one decimal, so 300 m (984
            // ft) shows 0.2 mi.
            val footsValue = (it * 3.2804).toInt()

            if (footsValue > 900) {
                val milesRoundedUpToPointOne = (it * 0.000621371)
                "${String.format("%.1f", milesRoundedUpToPointOne)} $MILE"
            } else {
                "$footsValue $FT"
            }
        }
    }

    private fun handleCustomerEta(duration: String?): String? {
        return duration?.let {
            // Duration comes as seconds with a trailing unit character
            val chars = it.dropLast(1)
            // "3725s" gives 62 minutes, hours 1, remainder 2, so "1 hours 2 mins"; a non-numeric
            // body throws NumberFormatException.
            val minutes = chars.toInt() / 60
            val hours = minutes / 60
            val minutesRemainder = minutes - (hours * 60)
            if (hours != 0) {
                "$hours $HOURS $minutesRemainder $MINS"
            } else {
                "$minutesRemainder $MINS"
            }
        }
    }

    private fun handleRequestMode(distance: Int?) {
        distance?.let {
            // Rounding to one decimal first puts the switch near 1.05 mi: 1700 m is 1.056, then
            // 1.1, so DRIVE; 1650 m is 1.025, then 1.0, so WALK.
            currentMode = if (String.format(Locale.ROOT, "%.1f", it * 0.000621371).toDouble() > 1.0f) {
                RouteTravelMode.DRIVE
            } else {
                RouteTravelMode.WALK
            }
        }
    }

    private fun handleRoute(geoCodedWayPoints: CustomerRouteResponseDto) {
        // A null routes list reports neither success nor failure for this tick.
        geoCodedWayPoints.routes?.get(0)?.let { route ->
            routeListener?.onRouteSuccess(
                CustomerRoute(
                    pathList = decodeOverviewPolyLinePoints(route.polyLine?.encodedPolyline),
                    location = updatedLocation,
                    distance = handleCustomerDistance(route.distanceMeters),
                    eta = handleCustomerEta(route.duration),
                    mode = currentMode
                )
            )
            // Runs after the callback, so the reported mode is the one this route was requested
            // with.
            handleRequestMode(route.distanceMeters)
        }
    }

    private fun decodeOverviewPolyLinePoints(encoded: String?): MutableList<LatLng> {
        return mutableListOf<LatLng>().apply {
            if (encoded == null || encoded.isEmpty() || encoded.trim { it <= ' ' }.isEmpty()) {
                return@apply
            }
            val strLen = encoded.length
            var index = 0
            var lat = 0
            var lng = 0
            while (index < strLen) {
                var chars: Int
                var shift = 0
                var result = 0
                do {
                    // Each character minus 63 carries 5 bits, lowest first; a value of 32 or more
                    // is the continuation flag, so reading stops at the first character below 95.
                    chars = encoded[index++].code - 63
                    result = result or ((chars and 0x1f) shl shift)
                    shift += 5
                } while (chars >= 32)

                // The low bit marks a negative delta: chunk 2 gives +1, chunk 1 gives (0).inv() =
                // -1.
                val dlat = if ((result and 1) != 0) (result shr 1).inv() else result shr 1
                // Points are deltas from the previous one, scaled by 1e5 below, so +1 is 0.00001
                // degrees.
                lat += dlat
                shift = 0
                result = 0
                do {
                    chars = encoded[index++].code - 63
                    result = result or ((chars and 0x1f) shl shift)
                    shift += 5
                } while (chars >= 32)

                val dlng = if ((result and 1) != 0) (result shr 1).inv() else result shr 1
                lng += dlng
                add(
                    LatLng(
                        lat / 100000.0,
                        lng / 100000.0
                    )
                )
            }
        }
    }

    fun startPolling(routeListener: RouteListener) {
        this.routeListener = routeListener
        pollingHandler.post(pollingRunnable)
    }

    fun stopPolling() {
        routeListener = null
        // Removes only pending ticks; a request already launched still finishes, but its listener
        // callback is skipped.
        pollingHandler.removeCallbacks(pollingRunnable)
    }
}
