/*
 * Runs store-locator lookups, hotspot delivery order creation and travel time/distance queries on
 * bgViewModelScope, publishing each outcome through its own LiveData. Writes use postValue, which
 * accepts calls from any thread. Only the travel-distance work is held in a field, so it alone can
 * be cancelled from outside or replaced by a newer request. The other two loaders hand their Job
 * back to the caller instead.
 */
package com.bralenor.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.Result
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.LocateHotspotCallback
import com.bralenor.ecommerce.order.manager.callback.NewHotspotDeliveryOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.storelocator.DeliverToMeSpot
import com.bralenor.ecommerce.order.models.storelocator.Hotspot
import com.bralenor.geocoder.GeocodeManager
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.OrderHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

public class HotspotLocatorViewModel : BaseViewModel() {

    /**
     * Besides the lookup response, the Triple carries the latitude and longitude that were
     * queried, so an observer can tell which position the response answers.
     */
    private val _loadHotspot = MutableLiveData<Triple<Response<LocateHotspotCallback>, Double, Double>>()
    public val loadHotspot: LiveData<Triple<Response<LocateHotspotCallback>, Double, Double>> = _loadHotspot

    private val _newHotspotDeliveryOrderCallback = MutableLiveData<Response<NewHotspotDeliveryOrderCallback>>()
    public val newHotspotDeliveryOrderCallback: LiveData<Response<NewHotspotDeliveryOrderCallback>> = _newHotspotDeliveryOrderCallback

    private val _travelDistance: MutableLiveData<Result<List<String>>> = MutableLiveData()
    public val travelDistance: LiveData<Result<List<String>>> = _travelDistance

    /**
     * Holds the latest loadTravelDistance coroutine. It is null until the first call and is never
     * cleared afterwards.
     */
    private var distanceJob: Job? = null

    /**
     * If a run is cancelled before it posts OnSuccess, travelDistance keeps its last value, which
     * may be InProgress.
     */
    public fun cancelLoadTravelDistance() {
        distanceJob?.cancel()
    }

    public fun createOrderForHotspotDelivery(
        session: MobileAppSession,
        address: CustomerAddress,
        selectedHotspot: Hotspot,
        newValidation: Boolean
    ): Job {
        // The response from OrderHandler is posted exactly as returned, whatever its content, so
        // observers must inspect the Response for failure.
        return bgViewModelScope.launch {
            _newHotspotDeliveryOrderCallback.postValue(
                OrderHandler.createOrderForHotspotDelivery(
                    session,
                    address,
                    selectedHotspot,
                    newValidation
                )
            )
        }
    }

    public fun loadHotspot(
        session: MobileAppSession,
        latitude: Double,
        longitude: Double,
        distLatitude: Double,
        distLongitude: Double
    ): Job {
        return bgViewModelScope.launch {
            val storeLocatorManager =
                DominosSDK.getManagerFactory().getStoreLocatorManager(session)
            // The 0.0 and 0 arguments are fixed for every call. Only the two coordinate pairs vary
            // with the caller.
            _loadHotspot.postValue(
                Triple(
                    storeLocatorManager.locateHotspotByLatLng(
                        latitude,
                        longitude,
                        0.0,
                        0,
                        distLatitude,
                        distLongitude
                    ),
                    latitude,
                    longitude
                )
            )
        }
    }

    public fun loadTravelDistance(
        latitude: Double,
        longitude: Double,
        distLatitude: Double,
        distLongitude: Double,
        deliverToMeSpot: DeliverToMeSpot?,
        apiKey: String?
    ) {
        // Cancelling the previous run first means a slower earlier query cannot post its list
        // after a newer one. A cancelled coroutine is stopped at its awaitAll suspension point
        // before it reaches the OnSuccess post.
        distanceJob?.cancel()
        distanceJob = bgViewModelScope.launch {
            _travelDistance.postValue(Result.InProgress)
            // Entries keep the order of the async blocks, because awaitAll returns results in list
            // order. Any null result is skipped, so a missing duration moves the later entries one
            // place forward.
            val items = mutableListOf<String>()
            // Two travel durations (modes 1 and 0) and, for a deliver-to-me spot, the distance in miles
            listOf(
                async {
                    GeocodeManager.getInstance().getTravelDuration(
                        GeocodeManager.TRAVEL_MODE_DRIVING,
                        latitude,
                        longitude,
                        distLatitude,
                        distLongitude,
                        apiKey
                    )
                },
                async {
                    GeocodeManager.getInstance().getTravelDuration(
                        GeocodeManager.TRAVEL_MODE_WALKING,
                        latitude,
                        longitude,
                        distLatitude,
                        distLongitude,
                        apiKey
                    )
                },
                async {
                    // Without a spot, this block yields an empty string rather than null, so it
                    // still adds an entry to the list.
                    if (deliverToMeSpot != null) {
                        FormatUtil.roundOfDouble(
                            GeocodeManager.getInstance().getTravelDistanceInMile(
                                latitude,
                                longitude,
                                distLatitude,
                                distLongitude,
                                apiKey
                            ),
                            4
                        ).toString()
                    } else {
                        ""
                    }
                }
            ).awaitAll()
                .forEach { s ->
                s?.let { items.add(it) }
            }
            // With a spot and both durations present, the list holds three strings: two durations
            // and then the rounded mile distance.
            _travelDistance.postValue(Result.OnSuccess(items))
        }
    }
}
