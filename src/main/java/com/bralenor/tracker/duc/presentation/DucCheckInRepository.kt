/*
 * Sends a check-in request for an order and publishes the result. autoCheckIn must run in a
 * coroutine: it waits on the data source call, logs the outcome, then posts the order id and
 * success flag to the LiveData that observers read.
 */
package com.bralenor.tracker.duc.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.factory.DataSourceFactory
import com.bralenor.storecheckin.duc.dto.DucGeofenceCheckInStatusDto

class DucCheckInRepository {

    private val _geofenceCheckedInLiveData = MutableLiveData<DucGeofenceCheckInStatusDto>()
    val geofenceCheckedInLiveData: LiveData<DucGeofenceCheckInStatusDto> = _geofenceCheckedInLiveData

    suspend fun autoCheckIn(pulseOrderGuid: String) {
        LogUtil.i(TAG, "Sending check-in request : $pulseOrderGuid")
        val ducCheckInAlertResult = DataSourceFactory.storeCheckInDataSource
            .ducCheckInAlertAsync(pulseOrderGuid)
        LogUtil.d(
            TAG,
            "Auto check in status : ${ducCheckInAlertResult.successful}, ${ducCheckInAlertResult.responseCode}"
        )
        // postValue works from any thread, but several quick posts may reach observers as only the
        // last value.
        _geofenceCheckedInLiveData.postValue(
            DucGeofenceCheckInStatusDto(
                orderId = pulseOrderGuid,
                successFull = ducCheckInAlertResult.successful
            )
        )
    }

    private companion object {
        const val TAG = "DucCheckInRepository"
    }
}
