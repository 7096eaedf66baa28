/*
 * Registers a new customer, enrolls customers in loyalty and toggles email opt-in, running each
 * call on the background scope and reporting progress and results through LiveData. Registration
 * posts InProgress, then calls the profile loader. It then prefers the customer held by
 * CustomerAgent, sets up a digital wallet session when that customer has an OAuth token, and marks
 * the user as logged in on status 0. It posts OnSuccess last. Loyalty enrollment follows the same
 * InProgress then OnSuccess pattern on its own LiveData.
 */
package com.bralenor.activities.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.Result
import com.bralenor.digitalwallet.data.analytics.trackDigitalWalletOffers
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletPromoPresentationUseCase
import com.bralenor.digitalwallet.model.session.DigitalWalletSession
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyEnrollCallback
import com.bralenor.ecommerce.order.manager.callback.RegisterCustomerCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.factory.Factory
import com.bralenor.loader.CreateProfileLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The use case is built from a function of the session, so each call gets one tied to the session
 * passed in; by default DigitalWalletDI supplies it.
 */
class CreateProfileViewModel internal constructor(
    private val digitalWalletPromoPresentationUseCase: (MobileAppSession) -> DigitalWalletPromoPresentationUseCase = { session ->
        DigitalWalletDI.promoPresentationUseCase(session)
    },
) : BaseViewModel() {

    // Lazy, so the loader is created on the first registerCustomer call and reused afterwards.
    private val customerProfileLoader by lazy { CreateProfileLoader() }

    private val _registerCustomerStatus = MutableLiveData<Result<Response<RegisterCustomerCallback>>>()
    val registerCustomerStatus: LiveData<Result<Response<RegisterCustomerCallback>>> get() = _registerCustomerStatus

    private val _enrollInLoyaltyStatus = MutableLiveData<Result<Response<CustomerLoyaltyEnrollCallback>>>()
    val enrollInLoyaltyStatus: LiveData<Result<Response<CustomerLoyaltyEnrollCallback>>> get() = _enrollInLoyaltyStatus

    // Without an OAuth token no fetch happens. A null response leaves session.digitalWalletSession
    // as it was, and analytics are logged only when a new wallet session is stored.
    private suspend fun initializeDigitalWallet(
        customer: AuthorizedCustomer,
        session: MobileAppSession,
    ) {
        if (customer.oauthToken == null) return
        val response = digitalWalletPromoPresentationUseCase(session)
            .fetch(
                customer.oauthToken,
                customer.customerId,
                customer.email,
                customer.phone,
            )
        if (response != null) {
            val digitalWalletSession = DigitalWalletSession(response)
            session.digitalWalletSession = digitalWalletSession

            // invoking digital wallet related analytics log here
            trackDigitalWalletOffers(session, digitalWalletSession)
        }
    }

    fun emailOptIn(session: MobileAppSession): Job = bgViewModelScope.launch {
        DominosSDK.getManagerFactory().getCustomerManager(session).emailOptIn("Android_ProfileNew_loggedIn")
    }

    fun emailOptOut(session: MobileAppSession): Job = bgViewModelScope.launch {
        DominosSDK.getManagerFactory().getCustomerManager(session).emailOptOut("Android_ProfileNew_loggedIn")
    }

    fun enrollInLoyalty(
        session: MobileAppSession,
        customer: AuthorizedCustomer,
    ): Job = bgViewModelScope.launch {
        // Both posts use postValue because this runs off the main thread. Whatever Response the
        // manager returns is wrapped in OnSuccess, so observers must check the Response itself for
        // a failed enrollment.
        _enrollInLoyaltyStatus.postValue(Result.InProgress)
        _enrollInLoyaltyStatus.postValue(
            Result.OnSuccess(
                DominosSDK.getManagerFactory().getCustomerManager(session).enrollCustomerInLoyalty(customer),
            ),
        )
    }

    fun registerCustomer(
        session: MobileAppSession,
        customer: AuthorizedCustomer,
        context: Context,
    ): Job = bgViewModelScope.launch {
        _registerCustomerStatus.postValue(Result.InProgress)
        customer.phoneAB = "B"
        val response = customerProfileLoader.registerCustomer("Create Profile", session, customer)
        // Uses the customer CustomerAgent now holds for the session; if that is absent or not an
        // AuthorizedCustomer, the customer passed in is used.
        val returnedCustomer = CustomerAgent.getCustomer(session) as? AuthorizedCustomer ?: customer
        // Runs before the status check, so the wallet fetch is attempted even when registration
        // returned a nonzero status.
        initializeDigitalWallet(returnedCustomer, session)
        // Only status 0 updates the remote logged-in status, and it uses the id of the customer
        // passed in, not the returned one.
        if (response.status == 0) {
            Factory.remoteConfiguration.updateUserLoggedInStatus(customer.customerId)
        }
        _registerCustomerStatus.postValue(Result.OnSuccess(response))
    }
}
