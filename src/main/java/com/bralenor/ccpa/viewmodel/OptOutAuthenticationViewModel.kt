/*
 * Drives the email entry step of the opt-out flow. Each write to either email field republishes
 * whether the Next action is enabled. onClickAuthenticateUser first checks the two entries locally
 * and only then calls authenticateUser, which fetches a bot-detection token and asks the
 * repository. Every outcome goes out through one status LiveData, as a pair of status and payload.
 */
package com.bralenor.ccpa.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.analytics.recaptcha.ReCaptchaAction
import com.bralenor.analytics.recaptcha.getReCaptchaTokenHeader
import com.bralenor.ccpa.model.CustomerPrivacyRepository
import com.bralenor.ccpa.view.fragments.trackCCPAAnalyticsEvent
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.factory.Factory
import com.bralenor.utils.AlertType
import com.bralenor.utils.EmailValidator
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * View model for the email authentication step of the CCPA opt-out flow.
 */

class OptOutAuthenticationViewModel : BaseViewModel() {

    var email: String = ""
        set(value) {
            // The field is stored before the check so that the check sees the new value; the
            // setters use .value, so they must run on the main thread.
            field = value
            checkNonEmptyEmailsAndValidateCaptcha()
        }
    var emailConfirmation: String = ""
        set(value) {
            field = value
            checkNonEmptyEmailsAndValidateCaptcha()
        }

    private val _emailsMatchingAndValidCaptcha: MutableLiveData<Boolean> = MutableLiveData()
    val emailsMatchingAndValidCaptcha: LiveData<Boolean> get() = _emailsMatchingAndValidCaptcha

    /**
     * Publishes whether both email inputs are non-blank.
     */
    private fun checkNonEmptyEmailsAndValidateCaptcha(){
        _emailsMatchingAndValidCaptcha.value = !email.isBlank() && !emailConfirmation.isBlank()
    }

    private val _authenticateUserResponse: MutableLiveData<Pair<LoadingDataStatus, Any?>> = MutableLiveData()
    val authenticateUserResponse: LiveData<Pair<LoadingDataStatus, Any?>> get() = _authenticateUserResponse

    fun onClickAuthenticateUser() {
        trackCCPAAnalyticsEvent("CCPA - Authentication", "Next")
        // Because postValue keeps only the latest pending value, an observer may see only the
        // FAILED value that follows and miss IN_PROGRESS.
        _authenticateUserResponse.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        if (email != emailConfirmation) {
            _authenticateUserResponse.postValue(Pair(LoadingDataStatus.FAILED, AlertType.CCPA_EMAILS_MISMATCH))
            return
        }
        // Only email is validated here, because it is already known to equal the confirmation.
        if (!EmailValidator.isValidEmail(email)) {
            _authenticateUserResponse.postValue(Pair(LoadingDataStatus.FAILED, AlertType.INVALID_EMAIL))
            return
        }
        authenticateUser()
    }

    private val _repo: CustomerPrivacyRepository = CustomerPrivacyRepository()

    /**
     * Authenticates the entered email through the repository, using a reCAPTCHA token or,
     * when none is available, the configured bot detection token.
     */
    fun authenticateUser(): Job = bgViewModelScope.launch {
        // The remote-config token is used only when the reCAPTCHA helper returns null.
        val botDetectionToken = getReCaptchaTokenHeader("CCPA - Authentication", ReCaptchaAction.CCPA_OPT_OUT, false) ?:
                Factory.remoteConfiguration.getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
        // If both sources yield null, the non-null assertion throws inside the coroutine.
        val response = _repo.authenticateUser(email, botDetectionToken!!)
        // A non-null first element means success and is passed on as the payload; otherwise the
        // second element is passed on as the failure payload.
        if (response.first != null) {
            _authenticateUserResponse.postValue(Pair(LoadingDataStatus.SUCCESS, response.first))
        } else {
            _authenticateUserResponse.postValue(Pair(LoadingDataStatus.FAILED, response.second))
        }
    }

}
