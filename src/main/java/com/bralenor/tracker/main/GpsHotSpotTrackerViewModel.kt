/*
 * Holds the tracker map's UI events as LiveData for observers. These cover expand or collapse
 * requests for the GPS and DTM maps, a one-time enlarge event, and a flag raised when the GPS map
 * cannot handle the order status. Setters assign value directly, so they must run on the main
 * thread.
 */
package com.bralenor.tracker.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.common.BaseViewModel

class GpsHotSpotTrackerViewModel : BaseViewModel() {

    private val _dtmMapExpandLiveData = MutableLiveData<Pair<Map, Boolean>>()
    private val _gpsMapExpandLiveData = MutableLiveData<Map>()
    private val _gpsMapEnlargeLiveData = MutableLiveData<Boolean>()

    private val _gpsMapHandleFailureLiveData = MutableLiveData<Boolean>()
    val gpsMapHandleFailureData: LiveData<Boolean>
        get() = _gpsMapHandleFailureLiveData
    val gpsMapEnlargeData: LiveData<Boolean>
        get() = _gpsMapEnlargeLiveData

    val gpsMapExpandData: LiveData<Map>
        get() = _gpsMapExpandLiveData
    val dtmMapExpandData: LiveData<Pair<Map, Boolean>>
        get() = _dtmMapExpandLiveData

    enum class Map {
        TO_EXPAND_STATE,
        REMOVE_EXPAND_STATE
    }

    fun onGPSMapCannotHandleTrackerOrderStatus() {
        // Only ever set to true; nothing here resets it.
        _gpsMapHandleFailureLiveData.value = true
    }

    /**
     * Publishes the DTM map's expand state together with the order completion flag.
     */
    fun onDtmMapExpandStateChanged(mapState: Map, isOrderComplete: Boolean) {
        _dtmMapExpandLiveData.value = Pair(mapState, isOrderComplete)
    }

    /**
     * Emits the GPS map enlarge event only once.
    */
    fun onGpsMapEnlarge() {
        // The value is never reset, so only the first call emits true; later calls leave it
        // unchanged and send nothing new.
        if (_gpsMapEnlargeLiveData.value == null) {
            _gpsMapEnlargeLiveData.value = true
        }
    }

    /**
     * Publishes the GPS map's expand state.
     * */
    fun onGpsMapExpandStateChanged(mapState: Map) {
        _gpsMapExpandLiveData.value = mapState
    }
}
