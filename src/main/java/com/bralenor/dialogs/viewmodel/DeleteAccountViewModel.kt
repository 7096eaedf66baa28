/*
 * Handles the server steps of the delete-account dialog: confirming the user by email and
 * bot-detection token, re-checking the password through a login call, and sending the deletion
 * request. Each step runs on a background coroutine scope and has its own LiveData. Each posts
 * InProgress first and then a final result, so observers see a loading state before the outcome.
 * The three steps share no state. Their order is left to the caller, which also supplies the
 * requestId that deleteAccount sends.
 */
package com.bralenor.dialogs.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.analytics.recaptcha.ReCaptchaAction
import com.bralenor.analytics.recaptcha.getReCaptchaTokenHeader
import com.bralenor.ccpa.model.datasource.dto.PrivacyActionTypes
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.Result
import com.bralenor.config.ConfigKey
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.loader.ProfileLoader
import com.bralenor.utils.OAuthUtil

import kotlinx.coroutines.launch

class DeleteAccountViewModel : BaseViewModel() {
    private val _tokenValidation = MutableLiveData<Result<Any>>()
    val tokenValidation: LiveData<Result<Any>> get() = _tokenValidation

    private val _deleteAccountRequest = MutableLiveData<Result<Any>>()
    val deleteAccountRequest: LiveData<Result<Any>> get() = _deleteAccountRequest

    private val _passwordCheck = MutableLiveData<Result<Any>>()
    val passwordCheck: LiveData<Result<Any>> get() = _passwordCheck

    /**
     * Only this call passes the extra false argument to the reCAPTCHA helper.
     */
    fun validateToken(customerEmail: String) = bgViewModelScope.launch {
        _tokenValidation.postValue(Result.InProgress)
        // Falls back to the configured bot-detection token when no reCAPTCHA token is available
        val tokenValidation = getReCaptchaTokenHeader(
                "Pizza Profile",
                ReCaptchaAction.ACCOUNT_DELETE,
                false
            )
            ?: Factory.remoteConfiguration
                .getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
        // If both the reCAPTCHA header and the config value are null, the !! below throws inside
        // this try. That case is then reported as OnFailure like any other exception. A null
        // result from the data source also gives OnFailure.
        try {
            DataSourceFactory.customerPrivacyDataSource
                .authenticateUserAsync(
                    customerEmail,
                    tokenValidation!!
                )?.let {
                    _tokenValidation.postValue(Result.OnSuccess(it))
                } ?: _tokenValidation.postValue(Result.OnFailure)
        } catch (ex: Exception) {
            _tokenValidation.postValue(Result.OnFailure)
        }
    }

    fun checkPassword(
        context: Context,
        session: MobileAppSession,
        password: String,
        customerEmail: String
    ) = bgViewModelScope.launch {
        _passwordCheck.postValue(Result.InProgress)
        val loginCustomerResponse = ProfileLoader(session).loginCustomer(
            context,
            OAuthUtil.createOAuthCredentialsRequest(
                customerEmail,
                password
            ),
            "Delete Account Dialog"
        )
        // A null login response gives OnFailure. Any non-null response gives OnSuccess whatever it
        // contains. Unlike the other two steps, no try/catch wraps this call.
        loginCustomerResponse?.let {
            _passwordCheck.postValue(Result.OnSuccess(it))
        } ?: _passwordCheck.postValue(Result.OnFailure)
    }

    fun deleteAccount(requestId: String, customerEmail: String) = bgViewModelScope.launch {
        _deleteAccountRequest.postValue(Result.InProgress)
        // Falls back to the configured bot-detection token when no reCAPTCHA token is available
        val tokenValidation = getReCaptchaTokenHeader(
                "Pizza Profile",
                ReCaptchaAction.ACCOUNT_DELETE
            )
            ?: Factory.remoteConfiguration
                .getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
        // The !! on the token sits inside the try, so a missing token is reported as OnFailure
        // rather than escaping the coroutine.
        try {
            DataSourceFactory.customerPrivacyDataSource
                .deleteAccount(
                    customerEmail,
                    requestId,
                    PrivacyActionTypes.DELETE,
                    tokenValidation!!
                )
            // Success here is OnFinish with no payload, because the value returned by the deletion
            // call is not used.
            _deleteAccountRequest.postValue(Result.OnFinish)
        } catch (ex: Exception) {
            _deleteAccountRequest.postValue(Result.OnFailure)
        }
    }
}
