/*
 * Publishes the latest customer route through routeLiveData, fed by a RouteServiceController that
 * setUpRoutePolling builds from the location client, destination and permission flag.
 * startRoutePolling does nothing until a controller exists, and the running flag keeps start and
 * stop from acting twice. Each success posts the route and each failure posts null, so observers
 * see null both before any result arrives and after a failed poll.
 */
package com.bralenor.dtm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.common.BaseViewModel
import com.bralenor.dtm.RouteServiceController
import com.bralenor.dtm.api.model.CustomerRoute
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng

class RouteViewModel : BaseViewModel() {
    private val _routeLiveData = MutableLiveData<CustomerRoute?>()
    val routeLiveData: LiveData<CustomerRoute?> get() = _routeLiveData

    private var routeServiceController: RouteServiceController? = null
    /**
     * True only between a start that reached the controller and the next stop.
     */
    private var running: Boolean = false

    fun setUpRoutePolling(
        locationClient: FusedLocationProviderClient,
        destination: LatLng,
        locationPermissionGranted: Boolean
    ) {
        // Replaces any earlier controller, stopping it first and resuming polling on the new one if
        // it was running.
        val wasRunning = running
        stopRoutePolling()
        routeServiceController =
            RouteServiceController(locationClient, destination, locationPermissionGranted, bgViewModelScope)
        if (wasRunning) startRoutePolling()
    }

    fun startRoutePolling() {
        // If setup has not run yet, this returns without setting running, so a later setup will
        // not resume polling on its own.
        if (running || routeServiceController == null) return
        routeServiceController?.startPolling(RouteStatusListener())
        running = true
    }

    fun stopRoutePolling() {
        if (!running || routeServiceController == null) return
        routeServiceController?.stopPolling()
        running = false
    }

    inner class RouteStatusListener : RouteServiceController.RouteListener {
        override fun onRouteSuccess(customerRoute: CustomerRoute) {
            // This uses postValue rather than setValue, so the listener may be called from any
            // thread.
            _routeLiveData.postValue(customerRoute)
        }

        override fun onFailure() {
            _routeLiveData.postValue(null)
        }
    }
}
