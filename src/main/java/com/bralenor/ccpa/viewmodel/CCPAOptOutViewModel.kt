/*
 * Holds the state that the opt-out screens share and tells the host which screen to show next.
 * Each step posts a new fragment instance to displayFragment: authentication leads to submission,
 * and a successful submission leads to confirmation. Finishing the activity and killing the app
 * are signalled as one-shot true values. postValue can be called from any thread, but if it is
 * called twice before dispatch, only the last value is delivered.
 */
package com.bralenor.ccpa.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.ccpa.view.fragments.OptOutAuthenticationFragment
import com.bralenor.ccpa.view.fragments.OptOutConfirmationFragment
import com.bralenor.ccpa.view.fragments.OptOutSubmissionFragment
import com.bralenor.common.BaseViewModel

/**
 * Activity-scoped view model shared by the fragments of the CCPA opt-out flow.
 */

class CCPAOptOutViewModel : BaseViewModel() {

    /**
     * This is set only by onAuthenticationSuccess, and reading it before that call throws.
     */
    lateinit var email: String

    /** The privacy request the emailed verification code belongs to (read by the 2FA screen). */
    var requestId: String = ""

    private val _displayFragment: MutableLiveData<Fragment?> = MutableLiveData()
    val displayFragment: LiveData<Fragment?> get() = _displayFragment
    private val _finishActivity: MutableLiveData<Boolean?> = MutableLiveData()
    val finishActivity: LiveData<Boolean?> get() = _finishActivity

    fun finishActivity() {
        _finishActivity.postValue(true)
    }

    private val _closeAndKillApp: MutableLiveData<Boolean?> = MutableLiveData()
    val closeAndKillApp: LiveData<Boolean?> get() = _closeAndKillApp

    fun killApp() {
        _closeAndKillApp.postValue(true)
    }

    fun onAuthenticationSuccess(email: String) {
        this.email = email
        _displayFragment.postValue(OptOutSubmissionFragment())
    }

    fun goToAuthentication() {
        _displayFragment.postValue(OptOutAuthenticationFragment())
    }

    fun onVerificationSuccess() {
        // The email is not assigned here, so it must already be set when this path is taken.
        _displayFragment.postValue(OptOutSubmissionFragment())
    }

    fun onSubmissionSuccess() {
        _displayFragment.postValue(OptOutConfirmationFragment())
    }

}
