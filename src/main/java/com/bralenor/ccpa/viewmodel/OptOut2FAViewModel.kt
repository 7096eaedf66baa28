/*
 * Tracks a verification code the user enters and submits it, with email and requestId, to
 * CustomerPrivacyRepository for checking. Each time verificationCode is set, validVerificationCode
 * is updated, so the screen can tell when the code is complete. verifyUserCode runs on
 * bgViewModelScope and reports its state through verifyUserCodeResponse: first IN_PROGRESS, then
 * SUCCESS or FAILED with an alert. Callers set requestId and email before calling verifyUserCode.
 */
package com.bralenor.ccpa.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.ccpa.model.CustomerPrivacyRepository
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.utils.AlertType

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OptOut2FAViewModel : BaseViewModel() {
    private val _repo: CustomerPrivacyRepository = CustomerPrivacyRepository()

    private val _validVerificationCode = MutableLiveData<Boolean>()
    val validVerificationCode: LiveData<Boolean>
        get() = _validVerificationCode
    private var _verificationCode: String = ""

    var verificationCode: String
        get() {
            return _verificationCode
        }
        set(value) {
            _verificationCode = value
            // Only the length is checked: "123456" gives true, while "12345" and "1234567" give
            // false. LiveData's setValue must run on the main thread, so this setter must be
            // called from there.
            _validVerificationCode.value =
                value.length == VERIFICATION_CODE_LENGTH
        }

    var requestId: String = ""
    var email: String = ""

    private val _verifyUserCodeResponse = MutableLiveData<Pair<LoadingDataStatus, AlertType?>>()
    val verifyUserCodeResponse: LiveData<Pair<LoadingDataStatus, AlertType?>>
        get() = _verifyUserCodeResponse

    /**
     * The Job is returned so the caller can cancel the check or wait for it to finish.
     */
    fun verifyUserCode(): Job {
        return bgViewModelScope.launch {
            _verifyUserCodeResponse.postValue(
                Pair(
                    LoadingDataStatus.IN_PROGRESS,
                    null
                )
            )
            // A null result means the code was accepted. Any non-null AlertType is the failure
            // reason, and it is passed on to observers with FAILED. LiveData's postValue can merge
            // quick updates, so an observer may never see IN_PROGRESS.
            val result = _repo.validateUserCode(
                email,
                verificationCode,
                requestId
            )
            if (result == null) {
                _verifyUserCodeResponse.postValue(
                    Pair(
                        LoadingDataStatus.SUCCESS,
                        null
                    )
                )
            } else {
                _verifyUserCodeResponse.postValue(
                    Pair(
                        LoadingDataStatus.FAILED,
                        result
                    )
                )
            }
        }
    }

    companion object {
        private const val VERIFICATION_CODE_LENGTH = 6
    }
}
