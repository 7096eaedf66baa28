/*
 * Sends the opt-out request for the email that the fragment assigned, then reports IN_PROGRESS
 * followed by SUCCESS or FAILED through optOutResponse. The repository returns null on success or
 * an AlertType describing the failure, and that alert is forwarded as the second element of the
 * pair.
 */
package com.bralenor.ccpa.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.ccpa.model.CustomerPrivacyRepository
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.utils.AlertType
import kotlinx.coroutines.launch

/**
 * View model for [com.bralenor.ccpa.view.fragments.OptOutSubmissionFragment].
 */

class OptOutSubmissionViewModel : BaseViewModel() {

    /**
     * The fragment must set this before optOutUser runs; otherwise the request is sent with an
     * empty string.
     */
    var email: String = ""

    private val _repo: CustomerPrivacyRepository = CustomerPrivacyRepository()
    private val _optOutResponse: MutableLiveData<Pair<LoadingDataStatus, AlertType?>> = MutableLiveData()
    val optOutResponse: LiveData<Pair<LoadingDataStatus, AlertType?>> get() = _optOutResponse

    fun optOutUser() = bgViewModelScope.launch {
        // postValue is used because this runs inside the background coroutine.
        _optOutResponse.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        val error = _repo.optOutUser(email)
        if (error == null) {
            _optOutResponse.postValue(Pair(LoadingDataStatus.SUCCESS, null))
        } else {
            _optOutResponse.postValue(Pair(LoadingDataStatus.FAILED, error))
        }
    }

}
