/*
 * Drives login, logout and loyalty enrollment for a screen, running each on the background scope
 * and reporting progress through LiveData. Login builds OAuth credentials from the email and
 * password and hands them to ProfileLoader. It maps a null result to FAILED and any other result
 * to SUCCESS. Logout records an analytics event before clearing the customer through CustomerUtil,
 * bracketed by IN_PROGRESS and SUCCESS. Enrollment posts whatever response the customer manager
 * returns for the session's authorized customer.
 */
package com.bralenor.activities.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.manager.CustomerManager
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyEnrollCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.loader.ProfileLoader
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.OAuthUtil
import kotlinx.coroutines.launch

class LoginViewModel : BaseViewModel() {

    /**
     * The second element stays null while IN_PROGRESS and when FAILED, so observers should read it
     * only on SUCCESS.
     */
    private val _loginCustomerStatus = MutableLiveData<Pair<LoadingDataStatus,Response<CustomerLoginCallback>?>>()
    val loginCustomerStatus : LiveData<Pair<LoadingDataStatus,Response<CustomerLoginCallback>?>> get() = _loginCustomerStatus

    private val _logoutCustomerStatus = MutableLiveData<LoadingDataStatus>()
    val logoutCustomerStatus : LiveData<LoadingDataStatus> get() = _logoutCustomerStatus

    private val _enrollCustomerInLoyalty = MutableLiveData<Response<CustomerLoyaltyEnrollCallback>>()
    val enrollCustomerInLoyalty : LiveData<Response<CustomerLoyaltyEnrollCallback>> get() = _enrollCustomerInLoyalty

    /**
     * Returns the launched Job, letting the caller wait for or cancel the logout.
     */
    fun logoutCustomerAndFinishActivity(session: MobileAppSession) = bgViewModelScope.launch {
        _logoutCustomerStatus.postValue(LoadingDataStatus.IN_PROGRESS)
        Analytics.trackFirebaseEvent(Analytics.Builder("Firebase").eventName("logout").build())
        CustomerUtil.logOutCustomer(session)
        // SUCCESS is posted once logOutCustomer returns, and this method never posts a failure
        // state.
        _logoutCustomerStatus.postValue(LoadingDataStatus.SUCCESS)
    }

    fun processLogin(session: MobileAppSession, context: Context, email: String, password: String) = bgViewModelScope.launch {
        _loginCustomerStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS,null))
        val oAuthCredentialsRequest = OAuthUtil.createOAuthCredentialsRequest(email, password)
        val loadCustomer = ProfileLoader(session).loginCustomer(context, oAuthCredentialsRequest, "Login")

        _loginCustomerStatus.postValue(loadCustomer?.let {
            Pair(LoadingDataStatus.SUCCESS,it)
        } ?: Pair(LoadingDataStatus.FAILED,null))
    }

    fun saveCustomerWithLoyalty(session: MobileAppSession, customerManager: CustomerManager) = bgViewModelScope.launch {
        // Enrollment has no IN_PROGRESS state, so observers receive only the final response.
        _enrollCustomerInLoyalty.postValue(customerManager.enrollCustomerInLoyalty(CustomerAgent.getAuthorizedCustomer(session)))
    }
}
