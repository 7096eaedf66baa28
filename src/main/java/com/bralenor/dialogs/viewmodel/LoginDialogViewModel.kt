/*
 * Runs login and log-out for the login dialog on a background coroutine scope and reports each
 * through LiveData as a LoadingDataStatus. Login pairs the status with the loader's response.
 * Log-out publishes the status alone.
 */
package com.bralenor.dialogs.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.loader.ProfileLoader
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.OAuthUtil

import kotlinx.coroutines.launch

class LoginDialogViewModel : BaseViewModel() {
    private val _loginCustomerStatus = MutableLiveData<Pair<LoadingDataStatus, Response<CustomerLoginCallback>?>>()
    val loginCustomerStatus: LiveData<Pair<LoadingDataStatus, Response<CustomerLoginCallback>?>> get() = _loginCustomerStatus

    private val _logOutCustomerStatus = MutableLiveData<LoadingDataStatus>()
    val logOutCustomerStatus: LiveData<LoadingDataStatus> get() = _logOutCustomerStatus

    fun loginCustomer(session: MobileAppSession, context: Context, password: String, email: String?)
    = bgViewModelScope.launch {
        _loginCustomerStatus.postValue(LoadingDataStatus.IN_PROGRESS to null)
        val customer = CustomerAgent.getCustomer(session)
        val loader = ProfileLoader(session)

        // An explicit email takes priority. When it is null, the session customer's email is used
        // instead.
        val emailVal = email ?: customer.email
        loader.loginCustomer(context, OAuthUtil.createOAuthCredentialsRequest(
            emailVal,
            password
        ), "Login Dialog").run {
            // SUCCESS is posted whatever the loader returns, including null. Observers must
            // inspect the paired Response to tell a good login from a bad one.
            _loginCustomerStatus.postValue(LoadingDataStatus.SUCCESS to this)
        }
    }

    fun handleContinueAsGuest(session: MobileAppSession) = bgViewModelScope.launch {
        _logOutCustomerStatus.postValue(LoadingDataStatus.IN_PROGRESS)
        // The logout analytics event is sent before the session's customer is logged out, and
        // SUCCESS follows only after that call returns.
        Analytics.Builder("Firebase")
            .eventName("logout")
            .build().let {
                Analytics.trackFirebaseEvent(it)
            }
        CustomerUtil.logOutCustomer(session)
        _logOutCustomerStatus.postValue(LoadingDataStatus.SUCCESS)
    }
}
