/*
 * Runs targeted-offer checks, emergency-pizza eligibility and claims, offer claims and loyalty
 * enrollment on bgViewModelScope, and reports each outcome through its own LiveData. Each action
 * first posts an in-progress value and then a final value once its data source answers. Callers
 * get no return value and instead observe the getters at the bottom. Claiming an emergency pizza
 * also refreshes the session's digital wallet, and loyalty enrollment turns a callback-based
 * customer-manager call into a suspending one through getEnrollment.
 */
package com.bralenor.tracker.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.breadburn.EligibilityResponse
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.common.kt.model.Result
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletPromoPresentationUseCase
import com.bralenor.digitalwallet.model.session.DigitalWalletSession
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyEnrollCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.factory.DataSourceFactory
import com.bralenor.loyalty.datasource.dto.GetOfferRequest
import com.bralenor.loyalty.datasource.dto.OfferResponse
import com.bralenor.targetoffers.model.OfferClaimFailureResponse
import com.bralenor.targetoffers.model.OfferClaimRequest
import com.bralenor.targetoffers.model.OfferClaimSuccessResponse
import com.bralenor.targetoffers.model.OfferEligibilityRequest
import com.bralenor.targetoffers.model.TargetOfferTypes
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TargetOffersViewModel : BaseViewModel() {
    private val _aaaCobbTypes = MutableLiveData<TargetOfferTypes>()
    private val _aaaCobbLoading = MutableLiveData<LoadingDataStatus>()
    /**
     * Each result is paired with its offer name, so one observer can tell which offer a result
     * belongs to when several checks are in flight.
     */
    private val _targetedOfferResponse =
        MutableLiveData<Pair<Result<EligibilityResponse>, String>>()
    private val _emergencyPizzaOfferResponse =
        MutableLiveData<Result<OfferResponse>>()
    private val _claimEmergencyPizzaOfferResponse = MutableLiveData<LoadingDataStatus>()
    private val _enrollLoyaltyStatus = MutableLiveData<LoadingDataStatus>()
    /**
     * Assigned by claimOffer before ERRORS is posted to targetOfferTypes, so an observer reacting
     * to ERRORS finds this already set.
     */
    var offerClaimFailure: OfferClaimFailureResponse? = null
        private set
    /**
     * Assigned by claimOffer before CLAIM is posted, for the same reason as offerClaimFailure.
     */
    var offerClaimSuccess: OfferClaimSuccessResponse? = null
        private set

    fun checkTargetedOffers(offerName: String, request: OfferEligibilityRequest) =
        bgViewModelScope.launch {
            _targetedOfferResponse.postValue(Result.InProgress to offerName)
            val offersResponse = DataSourceFactory.targetOffersDataSource.getOfferEligibilityWithResponse(offerName, request)
            // Any non-null response becomes OnSuccess whatever it contains, and a null response
            // becomes OnFailure.
            _targetedOfferResponse.postValue((offersResponse?.let { Result.OnSuccess(it) } ?: Result.OnFailure) to offerName)
        }

    fun checkEmergencyPizzaEligibility(
        offerName: String,
        requestBody: GetOfferRequest
    ) = bgViewModelScope.launch {
        _emergencyPizzaOfferResponse.postValue(Result.InProgress)
        // No token is passed here, unlike claimEmergencyPizza, which sends the customer's OAuth
        // token for the same offer lookup.
        val promoPresentationResponse = DataSourceFactory.promoPresentationDataSource.getProgramOffers(null, offerName, requestBody)
        promoPresentationResponse?.let {
            // A response whose offersToDisplay is null or empty is treated like no response at
            // all. For example, an empty list posts OnFailure.
            if (it.offersToDisplay.isNullOrEmpty()) {
                _emergencyPizzaOfferResponse.postValue(Result.OnFailure)
            } else {
                _emergencyPizzaOfferResponse.postValue(Result.OnSuccess(promoPresentationResponse))
            }
        } ?: run {
            _emergencyPizzaOfferResponse.postValue(Result.OnFailure)
        }
    }

    fun claimEmergencyPizza(session: MobileAppSession, token: OAuthToken, offerName: String, requestBody: GetOfferRequest) = bgViewModelScope.launch {
        _claimEmergencyPizzaOfferResponse.postValue(LoadingDataStatus.IN_PROGRESS)
        val promoPresentationResponse =
            DataSourceFactory.promoPresentationDataSource.getProgramOffers(token, offerName, requestBody)
        promoPresentationResponse?.let {
            if (promoPresentationResponse.offersToDisplay.isNullOrEmpty()) {
                _claimEmergencyPizzaOfferResponse.postValue(LoadingDataStatus.FAILED)
            } else {
                // The wallet refresh is awaited before SUCCESS is posted, so
                // session.digitalWalletSession is updated by the time observers see SUCCESS. If
                // the customer is not an AuthorizedCustomer, the cast yields null, the refresh is
                // skipped, and SUCCESS is still posted.
                updateDigitalWalletSession(session, CustomerAgent.getCustomer(session) as? AuthorizedCustomer)
                _claimEmergencyPizzaOfferResponse.postValue(LoadingDataStatus.SUCCESS)
            }
        } ?: run {
            _claimEmergencyPizzaOfferResponse.postValue(LoadingDataStatus.FAILED)
        }
    }

    fun claimOffer(offerName: String, pulseOrderId: String) {
        bgViewModelScope.launch {
            _aaaCobbLoading.postValue(LoadingDataStatus.IN_PROGRESS)
            val offerResponse = DataSourceFactory.targetOffersDataSource.claimOffer(OfferClaimRequest(offerName, pulseOrderId))
            // The when has no else branch, so a response of any other type posts no offer type and
            // leaves both stored responses untouched.
            when (offerResponse) {
                is OfferClaimSuccessResponse -> {
                    offerClaimSuccess = offerResponse
                    _aaaCobbTypes.postValue(TargetOfferTypes.CLAIM)
                }
                is OfferClaimFailureResponse -> {
                    offerClaimFailure = offerResponse
                    _aaaCobbTypes.postValue(TargetOfferTypes.ERRORS)
                }
            }
            // Loading is marked SUCCESS after either branch, including a failure response. The
            // claim's real outcome is carried by targetOfferTypes.
            _aaaCobbLoading.postValue(LoadingDataStatus.SUCCESS)
        }
    }

    fun enrollCustomerInLoyalty(customer: AuthorizedCustomer, session: MobileAppSession) = bgViewModelScope.launch {
        _enrollLoyaltyStatus.postValue(LoadingDataStatus.IN_PROGRESS)
        // These tags are written onto the caller's customer object itself before the enrollment
        // request is built from it.
        customer.enrollmentSourceTag = "Emg_Activate"
        customer.enrollmentSourceOrgUri = "android.ordering.example"

        val callback = DominosSDK.getManagerFactory().getCustomerManager(session).enrollCustomerInLoyalty(customer)

        // Suspends this coroutine until one of the enrollment callbacks fires.
        val result = getEnrollment(callback)

        _enrollLoyaltyStatus.postValue(result)
    }

    /**
     * onLoyaltyEnrollSuccess maps to SUCCESS, onUnauthorized maps to WARNING, and every other
     * callback maps to FAILED. suspendCoroutine allows only one resume, and a second one throws
     * IllegalStateException.
     */
    private suspend fun getEnrollment(callback: Response<CustomerLoyaltyEnrollCallback>) =
        suspendCoroutine { continuation ->
            callback.setCallback(object : CustomerLoyaltyEnrollCallback {
                override fun onLoyaltyEnrollSuccess() =
                    continuation.resume(LoadingDataStatus.SUCCESS)

                override fun onUnauthenticated(cause: Exception) =
                    continuation.resume(LoadingDataStatus.FAILED)

                override fun onUnauthorized(cause: Exception) =
                    continuation.resume(LoadingDataStatus.WARNING)

                override fun onRequestFailure() =
                    continuation.resume(LoadingDataStatus.FAILED)

                override fun onSaveCustomerFailure() =
                    continuation.resume(LoadingDataStatus.FAILED)

                override fun onLoyaltyEnrollFailure() =
                    continuation.resume(LoadingDataStatus.FAILED)
            }).execute()
        }

    /**
     * The use case defaults to one built from the session. A null customer returns early and
     * leaves the wallet as it is, while a null fetch result sets digitalWalletSession to null.
     */
    private suspend fun updateDigitalWalletSession(
        session: MobileAppSession,
        customer: AuthorizedCustomer?,
        digitalWalletPromoPresentationUseCase: DigitalWalletPromoPresentationUseCase = DigitalWalletDI.promoPresentationUseCase(
            session
        )
    ) {
        if (customer == null) {
            return
        }
        val oauthToken = customer.oauthToken
        val customerId = customer.customerId
        val email = customer.email
        val phone = customer.phone
        session.digitalWalletSession = digitalWalletPromoPresentationUseCase.fetch(
            token = oauthToken,
            customerId = customerId,
            email = email,
            phone = phone
        )?.let {
            DigitalWalletSession(it)
        }
    }

    /**
     * Unlike most getters here, this one returns the MutableLiveData type, so holders of it can
     * also post values.
     */
    val targetedOfferResponse: MutableLiveData<Pair<Result<EligibilityResponse>, String>> get() {
        return _targetedOfferResponse
    }

    /**
     * Also typed as MutableLiveData, and it is the only progress signal for claimOffer.
     */
    val aaaCobbLoading: MutableLiveData<LoadingDataStatus> get() {
        return _aaaCobbLoading
    }

    val emergencyPizzaOfferResponse: LiveData<Result<OfferResponse>> get() {
        return _emergencyPizzaOfferResponse
    }

    val claimEmergencyPizzaOfferResponse: LiveData<LoadingDataStatus> get() {
        return _claimEmergencyPizzaOfferResponse
    }

    val enrollLoyaltyStatus: LiveData<LoadingDataStatus> get() {
        return _enrollLoyaltyStatus
    }

    /**
     * Posted only by claimOffer. Observers read offerClaimSuccess or offerClaimFailure depending
     * on whether CLAIM or ERRORS arrives.
     */
    val targetOfferTypes: LiveData<TargetOfferTypes> get() = _aaaCobbTypes
}
