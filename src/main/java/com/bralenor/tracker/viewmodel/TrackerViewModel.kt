/*
 * Holds the order-tracker screen's state as LiveData: tracker polling results, curbside check-in
 * status, GPS status text, store profile, trip data and driver information. Polling runs through a
 * TrackerServiceController, whose callbacks reach the ViewModel through the inner
 * TrackerStatusListener, which posts them into LiveData. Check-in status either comes from each
 * tracker status or is fetched separately, chosen by a remote config flag. Network loads run on
 * bgViewModelScope and post results with postValue. Trip and driver loads post a Pair of loading
 * status and data. setUpTrackerPolling must run before startTrackerPolling, or starting does
 * nothing.
 */
package com.bralenor.tracker.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.ecommerce.order.models.tracker.DriverInformation
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.ecommerce.order.models.tracker.TripData
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.service.TrackerServiceController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TrackerViewModel : BaseViewModel() {

    private val _storeProfileLiveData = MutableLiveData<StoreProfile>()
    private val _trackerStatusChangedLiveData = MutableLiveData<TrackerOrderStatus>()
    private val _trackerStatusLiveData = MutableLiveData<TrackerOrderStatus>()
    private val _trackerFailureLiveData = MutableLiveData<Boolean>()
    private val _gpsTrackerStatusLiveData = MutableLiveData<TrackerStatusData>()
    private val _trackerWebThemeFailedToLoadLiveData = MutableLiveData<Boolean>()
    /**
     * Nullable because the tracker status may carry no carside order and a fetch may return no
     * body; observers get null in those cases.
     */
    private val _ducCheckInStatusLiveData = MutableLiveData<CarsideOrder?>()

    /**
     * The data half is null while IN_PROGRESS or FAILED and non-null only with SUCCESS.
     */
    private val _driverInformationAndLoading = MutableLiveData<Pair<LoadingDataStatus, DriverInformation?>>()
    private val _tripLiveData = MutableLiveData<Pair<LoadingDataStatus, TripData?>>()

    /**
     * Backing value for driverName; stays null until it is set.
     */
    private var driverNameValue: String? = null

    private var trackerServiceController: TrackerServiceController? = null
    val storeProfileData: LiveData<StoreProfile>
        get() = _storeProfileLiveData
    val trackerStatusChangedData: LiveData<TrackerOrderStatus>
        get() = _trackerStatusChangedLiveData
    val trackerStatusData: LiveData<TrackerOrderStatus>
        get() = _trackerStatusLiveData

    /**
     * Pairs the GPS status text with an optional message; instances are built only by
     * onGpsTrackerStatusTextUpdate.
     */
    data class TrackerStatusData(
        var gpsStatus: String,
        var multipleRunMessage: String?
    )

    val ducCheckedInStatusLiveData: LiveData<CarsideOrder?>
        get() = _ducCheckInStatusLiveData

    val trackerFailureData: LiveData<Boolean>
        get() = _trackerFailureLiveData

    /**
     * Although typed String?, the getter returns "" when nothing or null was stored, so readers
     * never see null.
     */
    var driverName: String?
        get() = driverNameValue ?: ""
        set(driverName) {
            this.driverNameValue = driverName
        }

    /**
     * With DCD_GET_FROM_TRACKER enabled, the check-in status is taken straight from this tracker
     * status, even when it is null. Otherwise a separate fetch runs keyed by pulseOrderGuid.
     */
    fun onReceivedTrackerStatus(trackerStatus: TrackerOrderStatus) {
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_GET_FROM_TRACKER)) {
            _ducCheckInStatusLiveData.postValue(trackerStatus.carsideOrder)
        } else {
            checkStatus(trackerStatus.pulseOrderGuid)
        }
    }

    val gpsTrackerStatusData: LiveData<TrackerStatusData>
        get() = _gpsTrackerStatusLiveData

    fun onGpsTrackerStatusTextUpdate(status: String, multipleRunMessage: String) {
        _gpsTrackerStatusLiveData.postValue(TrackerStatusData(status, multipleRunMessage))
    }

    val trackerWebThemeFailedToLoadData: LiveData<Boolean>
        get() = _trackerWebThemeFailedToLoadLiveData

    fun onTrackerWebThemeFailedToLoad() {
        _trackerWebThemeFailedToLoadLiveData.postValue(true)
    }

    /**
     * Returns the Job so the caller can cancel or await the lookup. Observers receive the response
     * body, or null when the body is missing.
     */
    fun checkStatusCanada(orderId: String?, storeId: String?, businessDate: String?, phone: String?): Job {
        return bgViewModelScope.launch {
            val deliveryPresentationService = DataSourceFactory.deliveryPresentationServiceDataSource
            val response = deliveryPresentationService.getCarsideDeliveryOrderStatusAsync(orderId, storeId, businessDate, phone)
            if (response.body == null) {
                _ducCheckInStatusLiveData.postValue(null)
            } else {
                _ducCheckInStatusLiveData.postValue(response.body)
            }
        }
    }

    /**
     * When pulseOrderGuid is null the coroutine does nothing and posts no value, so observers keep
     * the previous check-in status.
     */
    private fun checkStatus(pulseOrderGuid: String?): Job {
        return bgViewModelScope.launch {
            if (pulseOrderGuid != null) {
                val deliveryPresentationService = DataSourceFactory.deliveryPresentationServiceDataSource
                val response = deliveryPresentationService.getDucStatusAsync(pulseOrderGuid)
                _ducCheckInStatusLiveData.postValue(response.body)
            }
        }
    }

    /**
     * Inner so its callbacks can post into this ViewModel's LiveData. Each startTrackerPolling
     * call creates a new instance. An invalid-to-poll status posts nothing.
     */
    inner class TrackerStatusListener : TrackerServiceController.TrackerListener {
        override fun onStatusChangedResponse(trackerOrderStatus: TrackerOrderStatus) {
            // Changed statuses and plain status responses go to separate LiveData, so observers
            // can react differently to a change.
            _trackerStatusChangedLiveData.postValue(trackerOrderStatus)
        }

        override fun onStatusInvalidToPoll() {}
        override fun onStatusResponse(trackerOrderStatus: TrackerOrderStatus) {
            _trackerStatusLiveData.postValue(trackerOrderStatus)
        }

        override fun onFailure() {
            _trackerFailureLiveData.postValue(true)
        }
    }

    fun setUpTrackerPolling(session: MobileAppSession, trackerInfo: TrackerInfo, orderStatus: TrackerOrderStatus?) {
        // The controller gets the ViewModel's background scope, so its polling work runs there.
        // This must be called before startTrackerPolling.
        trackerServiceController = TrackerServiceController(session, trackerInfo, orderStatus, bgViewModelScope)
    }

    fun loadInitialTrackerStatus(orderStatus: TrackerOrderStatus?) {
        if (orderStatus != null) {
            // Uses setValue rather than postValue, so observers get the value at once, and the
            // caller must be on the main thread. A null status leaves the current value unchanged.
            _trackerStatusLiveData.value = orderStatus
        }
    }

    fun startTrackerPolling() {
        // Does nothing if no controller has been set up.
        trackerServiceController?.startPolling(TrackerStatusListener())
    }

    fun stopTrackerPolling() {
        trackerServiceController?.stopPolling()
    }

    /**
     * A supplied profile is posted directly. Otherwise a non-blank storeId triggers a fetch. A
     * null or blank storeId posts nothing.
     */
    fun loadStoreProfile(session: Session, storeProfile: StoreProfile?, storeId: String?) {
        if (storeProfile != null) {
            _storeProfileLiveData.postValue(storeProfile)
        } else if (storeId != null && !storeId.isBlank()) {
            bgViewModelScope.launch {
                var result = DataProvider.getPowerDataSource()
                    .loadStoreProfile(session.market, session.locale, storeId)
                if (result == null) { // retry one more time
                    result = DataProvider.getPowerDataSource()
                        .loadStoreProfile(session.market, session.locale, storeId)
                    if (result == null) {
                        // If both attempts return null, nothing is posted, so observers get no
                        // failure signal for the store profile.
                        return@launch
                    }
                }
                _storeProfileLiveData.postValue(result)
            }
        }
    }

    fun getTripData(): LiveData<Pair<LoadingDataStatus, TripData?>> {
        return _tripLiveData
    }

    fun loadTripData(session: MobileAppSession, tripId: String): Job {
        return bgViewModelScope.launch {
            // Posted first so observers can show a loading state before the first request
            // finishes.
            _tripLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            var result: TripData? =
                DataProvider.getTrackerSourceV2().getTripData(session.market, session.locale, tripId)
            // Retry schedule: one first call, then up to MAX_RETRY (3) retries after waits of 100,
            // 150 and 200 ms. That makes at most 4 requests and 450 ms of waiting.
            val interval = 100L
            if (result == null) {
                var runCount = 0
                var delayBy = interval
                while (runCount < MAX_RETRY) {
                    delay(delayBy)
                    result = DataProvider.getTrackerSourceV2().getTripData(session.market, session.locale, tripId)
                    if (result != null) { // all good! break the cycle.
                        break
                    }
                    // Counts the failed retry; the next wait grows by 50 ms.
                    runCount++
                    delayBy += 50L
                }
            }
            // Reached with null only after every attempt has failed.
            if (result == null) {
                _tripLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
            } else {
                _tripLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, result))
            }
        }
    }

    fun getDriverInformationAndLoading(): LiveData<Pair<LoadingDataStatus, DriverInformation?>> {
        return _driverInformationAndLoading
    }

    fun loadDriverInformation(session: MobileAppSession, storeId: String, driverId: String): Job {
        // Runs on Dispatchers.IO and makes a single attempt, unlike loadTripData, which retries.
        return bgViewModelScope.launch(
            Dispatchers.IO
        ) {
            _driverInformationAndLoading.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            val result =
                DataProvider.getTrackerSourceV2()
                    .getDriverInformation(session.market, session.locale, storeId, driverId)
            if (result == null) {
                _driverInformationAndLoading.postValue(Pair(LoadingDataStatus.FAILED, null))
            } else {
                _driverInformationAndLoading.postValue(Pair(LoadingDataStatus.SUCCESS, result))
            }
        }
    }

    companion object {
        /**
         * Number of retries after the first trip-data request fails; store profile loading keeps
         * its own single retry.
         */
        private const val MAX_RETRY = 3
    }
}
