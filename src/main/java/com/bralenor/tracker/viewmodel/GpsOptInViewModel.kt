/*
 * Sends a GPS opt-in request for push or SMS inside a coroutine and reports its outcome as a
 * loading status, alongside a minutes string the screen can store. registerGpsOptIn returns the
 * launched Job; observers see IN_PROGRESS first, then FAILED or SUCCESS depending on the response
 * status.
 */
package com.bralenor.tracker.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GpsOptInViewModel : BaseViewModel() {

    private val _optedInStatus = MutableLiveData<LoadingDataStatus>()
    private val _minutes = MutableLiveData<String>()

    val optedInStatus: LiveData<LoadingDataStatus>
        get() = _optedInStatus

    val minutes: LiveData<String>
        get() = _minutes

    fun registerGpsOptIn(gpsOptInRequest: OptInGpsPushSmsRequest, session: MobileAppSession) : Job {
        return bgViewModelScope.launch {
            _optedInStatus.postValue(LoadingDataStatus.IN_PROGRESS)

            // A status of -1 marks a failed opt-in; anything else counts as success
            when (DominosSDK.getManagerFactory().getTrackerManager(session).optInGpsToPushOrSms(gpsOptInRequest).status) {
                -1 -> _optedInStatus.postValue(LoadingDataStatus.FAILED)
                else -> _optedInStatus.postValue(LoadingDataStatus.SUCCESS)
            }
        }
    }

    /**
     * The text is posted unchanged, with no check or parsing, so an empty string also reaches
     * observers.
     */
    fun saveMinute(string: String) {
        _minutes.postValue(string)
    }
}
