/*
 * Fetches a store's service availability for one date in 15-minute steps and turns it into lookups
 * for choosing a future order time. loadFutureOrderAvailability reports progress through
 * intervalLoadingStatusLiveData. On a non-null response, populateAvailabilities rebuilds a map
 * from start time to carryout flags, plus separate lists of times with carryout and with delivery
 * available. The get methods read that map, so they return null before a successful load.
 */
package com.bralenor.futureorder.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.android.sdk.common.LocalizationUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.factory.DataSourceFactory
import com.bralenor.futureorder.api.model.CarryOutServiceAvailability
import com.bralenor.futureorder.api.model.IntervalAvailability
import com.bralenor.futureorder.api.model.StoreServiceAvailability
import com.bralenor.utils.FormatUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StoreServiceViewModel : BaseViewModel() {
    companion object {
        /**
         * Used unchanged as the map key and list entry for the immediate slot, chosen by locale.
         */
        private const val NOW = "Now"
        private const val NOW_ES = "Ahora"
        private const val DEFAULT_TIME_INTERVAL = "15"
    }

    private val _intervalLoadingStatusLiveData = MutableLiveData<LoadingDataStatus?>()
    /**
     * Keyed by the same start time text placed in the lists, or by the localized now label.
     */
    private val carryOutServiceMethodAvailabilities = mutableMapOf<String, CarryOutServiceAvailability>()
    private val _carryoutTimeAvailabilities = arrayListOf<String>()
    private val _deliveryTimeAvailabilities = arrayListOf<String>()

    val carryoutTimeAvailabilities: List<String>
        get() = _carryoutTimeAvailabilities

    val deliveryTimeAvailabilities: List<String>
        get() = _deliveryTimeAvailabilities

    val intervalLoadingStatusLiveData: LiveData<LoadingDataStatus?>
        get() = _intervalLoadingStatusLiveData

    fun getAvailabilityForNow(now: String): CarryOutServiceAvailability? =
        carryOutServiceMethodAvailabilities[now]

    /**
     * The selected text is reformatted with formatToStoreServiceTime to build the key; text that
     * matches no stored key gives null.
     */
    fun getAvailabilityForSelectedTime(selected: String): CarryOutServiceAvailability? =
        carryOutServiceMethodAvailabilities[FormatUtil.formatToStoreServiceTime(selected)]

    private fun mappingTimeAvailability(intervalAvailability: IntervalAvailability, rawStartTime: String) {
        // Now labels are kept as they are and every other start time is reformatted, so list
        // entries and map keys share one form.
        val startTime = if (rawStartTime == NOW || rawStartTime == NOW_ES) {
            rawStartTime
        } else {
            FormatUtil.formatStoreServiceTimeForFutureOrderTime(rawStartTime)
        }
        carryOutServiceMethodAvailabilities[startTime] = CarryOutServiceAvailability(
            intervalAvailability.carryout.carsideAvailable.isAvailable,
            intervalAvailability.carryout.carryoutAvailable.isAvailable,
            intervalAvailability.carryout.pickupWindowAvailable.isAvailable,
        )
        // Only plain carryout availability adds a time to the carryout list; carside or pickup
        // window availability alone does not.
        if (intervalAvailability.carryout.carryoutAvailable.isAvailable) {
            _carryoutTimeAvailabilities.add(startTime)
        }
        if (intervalAvailability.delivery.deliveryAvailable.isAvailable) {
            _deliveryTimeAvailabilities.add(startTime)
        }
    }

    fun loadFutureOrderAvailability(storeId: String, date: String): Job {
        return bgViewModelScope.launch {
            _intervalLoadingStatusLiveData.postValue(LoadingDataStatus.IN_PROGRESS)
            val storeServiceAvailability = DataSourceFactory.storeServiceDataSource.getFutureOrderAvailability(
                storeId,
                DEFAULT_TIME_INTERVAL,
                FormatUtil.formatToStoreServiceDate(date),
            )
            // A null response leaves the previous lists and map untouched.
            if (storeServiceAvailability == null) {
                _intervalLoadingStatusLiveData.postValue(LoadingDataStatus.FAILED)
            } else {
                populateAvailabilities(storeServiceAvailability)
                _intervalLoadingStatusLiveData.postValue(LoadingDataStatus.SUCCESS)
            }
        }
    }

    private fun populateAvailabilities(storeServiceAvailability: StoreServiceAvailability) {
        // All three collections are cleared first so a reload for another date does not mix in
        // earlier times. A repeated start time within one response overwrites its map entry but is
        // added to the lists again.
        _carryoutTimeAvailabilities.clear()
        _deliveryTimeAvailabilities.clear()
        carryOutServiceMethodAvailabilities.clear()
        // The now slot, when present, is mapped first so it leads both lists; a null intervals
        // list leaves only this entry.
        storeServiceAvailability.now?.let { mappingTimeAvailability(it, if (LocalizationUtil.isSpanishLocale()) NOW_ES else NOW) }
        storeServiceAvailability.intervals?.forEach {
            mappingTimeAvailability(it, it.startTime)
        }
    }
}
