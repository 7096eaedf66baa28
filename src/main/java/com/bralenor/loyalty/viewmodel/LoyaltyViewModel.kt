/*
 * Creates a customer profile, optionally enrolls it in loyalty, and claims loyalty points for an
 * order, reporting each outcome to observers through LiveData. Both public actions run their work
 * inside bgViewModelScope and publish with postValue, which may be called from any thread. Profile
 * creation posts IN_PROGRESS first. It then turns the SDK's callback-based registration into a
 * suspend call through getRegister, and handleCreateProfile maps the result to a final status.
 * Claiming points checks the server response, copies the earned points into ClaimPointsData and
 * posts SUCCESS or FAILED.
 */
package com.bralenor.loyalty.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.RegisterCustomerCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.loader.CreateProfileLoader
import com.bralenor.loyalty.datasource.dto.ClaimPointRequest
import com.bralenor.utils.AlertType
import com.bralenor.utils.OAuthUtil
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LoyaltyViewModel : BaseViewModel() {
    /**
     * Outer first is (status, enrolled); enrolled is true only when loyalty enrollment returned
     * status 0. Outer second is an alert, set only on FAILED.
     */
    private val _createProfileAndEnrollLiveData =
        MutableLiveData<Pair<Pair<LoadingDataStatus, Boolean>, AlertType?>>()

    // Claim points
    private val _claimPointsLiveData = MutableLiveData<Pair<LoadingDataStatus, Any?>>()

    companion object {
        // Factory for the lazy delegate below.
        private fun createCustomerProfileLoader(): CreateProfileLoader = CreateProfileLoader()
    }

    /**
     * Built on first use, so the loader is created only when a registration actually runs.
     */
    private val customerProfileLoader by lazy(::createCustomerProfileLoader)

    /**
     * On SUCCESS the second value is the earn activityDetail list; on FAILED it is null.
     */
    val claimPointsLiveData: LiveData<Pair<LoadingDataStatus, Any?>>
        get() = _claimPointsLiveData

    /**
     * Read-only view of the profile and enrollment stream for observers.
     */
    val createProfileAndEnrollLiveData:
            LiveData<Pair<Pair<LoadingDataStatus, Boolean>, AlertType?>>
        get() = _createProfileAndEnrollLiveData


    /**
     * Posts no IN_PROGRESS value, so observers only see SUCCESS or FAILED. The customer's
     * oauthToken and customerId, together with orderId, form the claim request.
     */
    fun claimPointsForLoyalty(session: MobileAppSession, orderId:String) {
        bgViewModelScope.launch {
            val customer = CustomerAgent.getAuthorizedCustomer(session)
            val postOrderLoyaltyDataSource = DataSourceFactory.postOrderLoyaltyDataSource

            val response = postOrderLoyaltyDataSource.claimLoyaltyPoints(
                customer.oauthToken, ClaimPointRequest(customer.customerId, orderId)
            )
            // Any null along response, loyalty and loyalty.response falls through to the FAILED
            // post at the bottom.
            val orderLoyalty = response?.loyalty
            // Only status 1 is treated as an accepted claim.
            if (response != null && orderLoyalty != null && orderLoyalty.response != null && orderLoyalty.response?.status == 1) {
                val order = orderLoyalty.order
                val transactionDetails = order?.earn
                // Success also needs basePoints to be exactly 10. For example, a status 1 response
                // with basePoints 5 is posted as FAILED.
                if (order != null && transactionDetails != null && transactionDetails.basePoints == 10){
                    ClaimPointsData.totalPoints = transactionDetails.totalPoints
                    // Assigns ClaimPointsData.activityDetail once per entry, in list order. An
                    // empty list makes no assignment.
                    transactionDetails.activityDetail.forEach {
                        ClaimPointsData.activityDetail = ClaimPointsData.ActivityDetail(
                            it.activity, it.description, it.points
                        )
                    }
                    val customerManager =
                        DominosSDK.getManagerFactory().getCustomerManager(session)
                    // Loyalty data is reloaded for the customer before SUCCESS is posted.
                    customerManager.loadCustomerLoyalty(customer)
                    _claimPointsLiveData.postValue(
                        Pair(
                            LoadingDataStatus.SUCCESS,
                            transactionDetails.activityDetail
                        )
                    )
                } else {
                    // An accepted claim without an order, earn block or matching basePoints.
                    _claimPointsLiveData.postValue(
                        Pair(
                            LoadingDataStatus.FAILED,
                            null
                        )
                    )
                }
            } else {
                // Missing or rejected server response.
                _claimPointsLiveData.postValue(
                    Pair(
                        LoadingDataStatus.FAILED,
                        null
                    )
                )
            }
        }
    }

    /**
     * Suspends until exactly one RegisterCustomerCallback method fires and returns (registered,
     * alert). Resuming the same continuation a second time throws IllegalStateException, so the
     * code expects the request to report one outcome. Only onCustomerRegistered yields true.
     */
    private suspend fun getRegister(
        response: Response<RegisterCustomerCallback>
    ): Pair<Boolean, AlertType?> {
        var isRegisterSuccessful = false
        var alertType: AlertType? = null
        // The callback is attached before execute() starts the request, so no outcome can arrive
        // without a listener.
        return suspendCoroutine { continuation ->
            response.setCallback(object : RegisterCustomerCallback {
                override fun onCustomerDuplicated() {
                    alertType = AlertType.REGISTRATION_ERROR_EMAIL_ALREADY_USED
                    continuation.resume(Pair(isRegisterSuccessful, alertType))
                }

                override fun onCustomerPhoneNumberUsedTooManyTimes() {
                    alertType = AlertType.PHONE_NUMBER_IS_TOO_MANY_TIMES
                    continuation.resume(Pair(isRegisterSuccessful, alertType))
                }

                override fun onCustomerRegistered() {
                    isRegisterSuccessful = true
                    continuation.resume(Pair(isRegisterSuccessful, alertType))
                }

                // Registered but login failed gives (false, null), which handleCreateProfile turns
                // into WARNING.
                override fun onCustomerRegisteredLoginFailed(cause: Exception?) {
                    continuation.resume(Pair(isRegisterSuccessful, alertType))
                }

                // Same (false, null) result as a failed login, so it also ends as WARNING.
                override fun onCustomerRegisteredOAuthRequestFailure(cause: Exception?) {
                    continuation.resume(Pair(isRegisterSuccessful, alertType))
                }

                override fun onCustomerRegistrationFailure() {
                    alertType = AlertType.ORDER_GENERIC_PULSE_ERROR
                    continuation.resume(Pair(isRegisterSuccessful, alertType))
                }

                // Email and password problems share the same alert.
                override fun onInvalidCustomerEmail() {
                    alertType = AlertType.INVALID_CREDENTIALS
                    continuation.resume(Pair(isRegisterSuccessful, alertType))
                }

                override fun onInvalidCustomerPassword() {
                    alertType = AlertType.INVALID_CREDENTIALS
                    continuation.resume(Pair(isRegisterSuccessful, alertType))
                }

                override fun onUnauthenticated(cause: Exception?) {
                    alertType = AlertType.ORDER_GENERIC_PULSE_ERROR
                    continuation.resume(Pair(isRegisterSuccessful, alertType))
                }

                override fun onUnauthorized(cause: Exception?) {
                    alertType = AlertType.ORDER_GENERIC_PULSE_ERROR
                    continuation.resume(Pair(isRegisterSuccessful, alertType))
                }

            }).execute()
        }
    }

    /**
     * IN_PROGRESS is posted before any work is launched. The email is trimmed but the password is
     * passed unchanged.
     */
    fun createProfileAndEnrollInLoyalty(
        email: String,
        password: String,
        customer: Customer,
        session: MobileAppSession,
        isEmgPizza:Boolean
    ) {
        _createProfileAndEnrollLiveData.postValue(
            Pair(LoadingDataStatus.IN_PROGRESS, false) to null
        )
        // Terms and age flags are always set to true, and phoneAB is always "B". Name and phone
        // fields come from the passed customer.
        val authorizedCustomer = AuthorizedCustomer()
        authorizedCustomer.agreeToTermsOfUse = true
        authorizedCustomer.age13OrOlder = true
        authorizedCustomer.email = email.trim()
        authorizedCustomer.firstName = customer.firstName
        authorizedCustomer.lastName = customer.lastName
        authorizedCustomer.phone = customer.phone
        authorizedCustomer.extension = customer.extension
        authorizedCustomer.password = password
        authorizedCustomer.phoneAB = "B"
        // Registration, the wait for its callback and the result handling all run inside this one
        // coroutine, in that order.
        bgViewModelScope.launch {
            val response =
                customerProfileLoader.registerCustomer("Create Profile", session, authorizedCustomer)
            val result = getRegister(response)
            handleCreateProfile(result, session, isEmgPizza)
        }
    }

    /**
     * Result mapping: (true, any) gives SUCCESS, with enrolled true only after enrollment status
     * 0. (false, alert) gives FAILED with that alert. (false, null) gives WARNING.
     */
    private fun handleCreateProfile(
        result: Pair<Boolean, AlertType?>, mobileAppSession: MobileAppSession, isEMGPizzaUsed: Boolean
    ) {
        if (result.first) {
            // Reads the customer now stored for the session. A non-AuthorizedCustomer there throws
            // ClassCastException.
            val authorizedCustomer = CustomerAgent.getCustomer(mobileAppSession) as AuthorizedCustomer
            Factory.getRemoteConfiguration().updateUserLoggedInStatus(authorizedCustomer.customerId)
            // The password is cleared on this object after registration has finished.
            authorizedCustomer.password = null
            CrashlyticsUtil.setUserLoggedIn()
            OAuthUtil.setRefreshOAuthToken(authorizedCustomer.oauthToken)
            val customerManager = DominosSDK.getManagerFactory().getCustomerManager(mobileAppSession)
            // Reads the customer again from the session for the tracked id.
            Analytics.trackLogin(
                CustomerAgent.getCustomer(mobileAppSession).customerId,
                customerManager.isCustomerEnrolledInLoyalty(),
                mobileAppSession.loyaltyData
            )
            val manager = DominosSDK.getManagerFactory().getLoyaltyManager(mobileAppSession)
            // When loyalty is unavailable, profile creation is still reported as SUCCESS with
            // enrolled false.
            if (manager.isLoyaltyAvailable()) {
                // update the customer with enrollment tags, orgid.
                authorizedCustomer.enrollmentSourceTag =
                    if (isEMGPizzaUsed) "Emg_Activate" else "App_Pymt_SignUpLater"
                authorizedCustomer.enrollmentSourceOrgUri = "android.orderapp.example"

                // enroll the customer to loyalty.
                val enrollCustomerCallback = DominosSDK.getManagerFactory().getCustomerManager(
                    mobileAppSession
                ).enrollCustomerInLoyalty(authorizedCustomer)
                // Only status 0 counts as enrolled. Any other status still reports SUCCESS for the
                // profile, with enrolled false.
                if (enrollCustomerCallback.status == 0) {
                    _createProfileAndEnrollLiveData.postValue(
                        Pair(LoadingDataStatus.SUCCESS, true) to null
                    )
                    return
                }
                _createProfileAndEnrollLiveData.postValue(
                    Pair(LoadingDataStatus.SUCCESS, false) to null
                )
            } else {
                _createProfileAndEnrollLiveData.postValue(
                    Pair(LoadingDataStatus.SUCCESS, false) to null
                )
            }
        } else {
            // A failure that carries an alert becomes FAILED with that alert. A failure without
            // one, such as a failed login after registering, becomes WARNING.
            result.second?.let {
                _createProfileAndEnrollLiveData.postValue(
                    Pair(LoadingDataStatus.FAILED, false) to it
                )
            } ?: run {
                _createProfileAndEnrollLiveData.postValue(
                    Pair(LoadingDataStatus.WARNING, false) to null
                )
            }
        }
    }
}
