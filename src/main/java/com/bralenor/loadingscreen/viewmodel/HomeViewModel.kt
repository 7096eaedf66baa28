/*
 * Runs the home screen's background jobs and reports each one to the UI through a private
 * MutableLiveData that is exposed as a read-only LiveData. The jobs are loyalty enrollment, the
 * recent-order check, the auto-enrolled dialog check, the digital wallet menu and badge count,
 * reordering from history, the locator bypass and the topping downgrade. Most methods launch on
 * bgViewModelScope, post IN_PROGRESS, do their work, then post a final status paired with the
 * result. Each method takes its session as an argument, and the LiveData values are the only state
 * the methods share.
 */
package com.bralenor.loadingscreen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.cart.bypass.delegate.LocatorByPassDelegate
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.digitalwallet.domain.DigitalWalletBadgeOfferCountUseCase
import com.bralenor.digitalwallet.domain.DigitalWalletLoyaltyBadgeOfferCountUseCase
import com.bralenor.digitalwallet.model.session.DigitalWalletSession
import com.bralenor.digitalwallet.model.session.activeOffers
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer
import com.bralenor.ecommerce.order.models.order.HistoricalOrder
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.helper.LoyaltyHelper
import com.bralenor.helper.MenuHelper
import com.bralenor.helper.PreferenceProvider
import com.bralenor.loyalty.data.LoyaltyAutoEnrolledRepositoryImpl
import com.bralenor.loyalty.domain.LoyaltyAutoEnrolledUseCase
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.OrderHandler
import com.bralenor.utils.downgradeToppingIfContainDoubleOrTriple
import com.google.gson.JsonObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeViewModel : BaseViewModel() {
    /**
     * First is the load status; second is the response from OrderHandler, which stays null while
     * the status is IN_PROGRESS.
     */
    private val _createNewOrderFromHistoricalOrder = MutableLiveData<Pair<LoadingDataStatus?, Response<*>?>>()
    val createNewOrderFromHistoricalOrder: LiveData<Pair<LoadingDataStatus?, Response<*>?>>
        get() = _createNewOrderFromHistoricalOrder

    private val _activateCustomerStatus = MutableLiveData<LoadingDataStatus?>()
    val activateCustomerStatus: LiveData<LoadingDataStatus?>
        get() = _activateCustomerStatus

    /**
     * Second is the recent-order result, which is null while in progress and also when the lookup
     * returns nothing.
     */
    private val _checkOrdersStatus = MutableLiveData<Pair<LoadingDataStatus?, TrackerOrderStatus?>>()
    /**
     * Second is the Boolean returned by getAndExecuteByPassExpB, which is present only with
     * ON_FINISH.
     */
    private val _onProcessForLocatorByPassStatus = MutableLiveData<Pair<LoadingDataStatus?, Boolean?>>()

    /**
     * The third element repeats the service method the caller selected, in both the IN_PROGRESS
     * and ON_FINISH values.
     */
    private val _onProcessForLocatorByPassStatusExpC =
        MutableLiveData<Triple<LoadingDataStatus?, Boolean?, ServiceMethod?>?>()

    // Expose it as ExpC LiveData
    val onProcessForLocatorByPassStatusExpC: LiveData<Triple<LoadingDataStatus?, Boolean?, ServiceMethod?>?>
        get() = _onProcessForLocatorByPassStatusExpC

    // Digital Wallet
    private val _showDigitalWalletMenu = MutableLiveData<Boolean?>()

    // Show Digital Wallet menu based on presence of a Digital Wallet session
    val showDigitalWalletMenu: LiveData<Boolean?>
        get() = _showDigitalWalletMenu

    /**
     * The getter reads the backing field only when it is called, so declaring it above the field
     * causes no initialization problem.
     */
    val showCounterDigitalWalletMenu: LiveData<Int>
        get() = _showCounterDigitalWalletMenu

    private val _showCounterDigitalWalletMenu = MutableLiveData<Int>()

    /**
     * This class only ever posts true here.
     */
    private val _showAutoEnrolledDialog = MutableLiveData<Boolean?>()

    val showAutoEnrolledDialog: LiveData<Boolean?>
        get() = _showAutoEnrolledDialog

    // Check if coupon banner is clicked
    private val _onHomeCouponBannerClicked = MutableLiveData<Boolean?>()
    /**
     * LiveData replays its latest value to new observers, so a posted true stays pending until
     * resetHomeCouponBannerClicked posts false.
     */
    val onHomeCouponBannerClicked: LiveData<Boolean?>
        get() = _onHomeCouponBannerClicked

    /**
     * Holds the order after the topping downgrade, with the Boolean the downgrade returns; it is
     * written through setValue rather than postValue.
     */
    private val _historicalOrder = MutableLiveData<Pair<HistoricalOrder?, Boolean?>?>()
    val historicalOrder: LiveData<Pair<HistoricalOrder?, Boolean?>?>
        get() = _historicalOrder

    private val _loadingDataStatus = MutableLiveData<LoadingDataStatus?>()

    val onProcessForLocatorByPassStatus: LiveData<Pair<LoadingDataStatus?, Boolean?>>
        get() = _onProcessForLocatorByPassStatus

    val checkOrdersStatus: LiveData<Pair<LoadingDataStatus?, TrackerOrderStatus?>>
        get() = _checkOrdersStatus

    val loadingDataStatus: LiveData<LoadingDataStatus?>
        get() = _loadingDataStatus

    fun onHomeCouponBannerClicked() {
        _onHomeCouponBannerClicked.postValue(true)
    }

    fun resetHomeCouponBannerClicked() {
        _onHomeCouponBannerClicked.postValue(false)
    }

    /**
     * Enrolls the session's customer in loyalty and reports IN_PROGRESS, then SUCCESS or FAILED,
     * on activateCustomerStatus.
     */
    fun activateCustomer(session: MobileAppSession): Job {
        return bgViewModelScope.launch {
            _activateCustomerStatus.postValue(LoadingDataStatus.IN_PROGRESS)

            // The enrollment source tag and URI are set on the customer before the request; both
            // failure branches clear them through setSourceTagAndUriNull.
            val customer = CustomerAgent.getCustomer(session).apply {
                enrollmentSourceTag = "LoyaltyBanner_Activate"
                enrollmentSourceOrgUri = "android.dominos.ca"
            }
            // The cast throws inside the coroutine if the session's customer is not an
            // AuthorizedCustomer, and then no final status is posted.
            val response = DominosSDK.getManagerFactory()
                .getCustomerManager(session)
                .enrollCustomerInLoyalty(customer as AuthorizedCustomer)

            // Status 0 takes the success path. Status -2 also logs an analytics error before
            // failing. Any other status fails without logging.
            when (response.status) {
                0 -> {
                    // Sets the new-member flags before the analytics event and the SUCCESS post,
                    // so observers see the flags already set.
                    LoyaltyHelper(session).setNewLoyaltyMemberFlags()
                    Analytics.postLoyaltyEnrolledEvent("Rewards Learn More Interstitial Logged In")
                    _activateCustomerStatus.postValue(LoadingDataStatus.SUCCESS)
                }

                -2 -> {
                    CustomerUtil.setSourceTagAndUriNull(session)
                    Analytics.trackError(
                        "Home Page",
                        "Failed to enroll profiled user in loyalty"
                    )
                    _activateCustomerStatus.postValue(LoadingDataStatus.FAILED)
                }

                else -> {
                    CustomerUtil.setSourceTagAndUriNull(session)
                    _activateCustomerStatus.postValue(LoadingDataStatus.FAILED)
                }
            }
        }
    }

    /**
     * Posts IN_PROGRESS, looks up orders from the last two hours, then always posts SUCCESS, even
     * when the result is null.
     */
    fun checkOrdersPlacedInLastTwoHours(session: MobileAppSession): Job {
        return bgViewModelScope.launch {
            _checkOrdersStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            val response = CustomerUtil.checkUserOrdersPlacedInLastTwoHours(session)
            if (response != null) {
                // Only a CARSIDE order updates the remote configuration, passing its storeId and
                // service method and null for the other three arguments.
                if (response.serviceMethod == ServiceMethod.CARSIDE) {
                    Factory.remoteConfiguration
                        .updateStoreIdAndServiceMethod(
                            response.storeId,
                            null,
                            null,
                            null,
                            response.serviceMethod
                        )
                }
            }

            _checkOrdersStatus.postValue(Pair(LoadingDataStatus.SUCCESS, response))
        }
    }

    /**
     * Builds a new use case on every call and returns no Job, so callers cannot wait for or cancel
     * the check.
     */
    fun checkToShowLoyaltyAutoEnrolledDialog(session: MobileAppSession) {
        val laeuc = LoyaltyAutoEnrolledUseCase(
            DominosSDK.getManagerFactory().getLoyaltyManager(session),
            LoyaltyAutoEnrolledRepositoryImpl(PreferenceProvider.getPreferencesHelper()),
            DigitalWalletDI.digitalWalletCustomer()
        )
        bgViewModelScope.launch {
            // Nothing is posted when the user is not auto-enrolled, so the dialog LiveData keeps
            // its previous value.
            if (laeuc.isUserAutoEnrolledInLoyalty(session)) {
                _showAutoEnrolledDialog.postValue(true)
            }
        }
    }

    /**
     * Posts whether a digital wallet session exists, then fills the badge count only when it does.
     */
    fun fetchDigitalWalletMenuPresence(session: MobileAppSession): Job {
        return bgViewModelScope.launch {
            val dwSession = session.digitalWalletSession
            _showDigitalWalletMenu.postValue(dwSession != null)
            if (dwSession != null) {
                digitalWalletBadgeCount(
                    session,
                    dwSession,
                    DigitalWalletDI.badgeOfferCountUseCase(session),
                    DigitalWalletDI.loyaltyBadgeOfferCountUseCase(session)
                )
            }
        }
    }

    suspend fun digitalWalletBadgeCount(
        session: MobileAppSession,
        digitalWalletSession: DigitalWalletSession,
        badgeOfferCountUseCase: DigitalWalletBadgeOfferCountUseCase,
        loyaltyBadgeOfferCountUseCase: DigitalWalletLoyaltyBadgeOfferCountUseCase,
    ) {
        // Example: active offer codes "CDROP1A", "XYZ" and a null code; mapNotNull drops the null,
        // the filter keeps only "CDROP1A", and the count is 1.
        val promoCodeList = session.digitalWalletSession?.activeOffers()
            ?.mapNotNull { it.promocode?.code }
            ?.filter {
                it.startsWith("CDROP1") || it.startsWith("EMERPZ") || it.startsWith("PFCBTG")
            }
            ?: emptyList()

        _showCounterDigitalWalletMenu.postValue(promoCodeList.size)
    }

    fun createNewOrderFromHistoricalOrder(session: MobileAppSession, order: HistoricalOrder) {
        // IN_PROGRESS is posted from the caller's thread before the coroutine starts. postValue
        // keeps only the latest pending value, so observers may see only SUCCESS if the job
        // finishes quickly.
        _createNewOrderFromHistoricalOrder.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
        bgViewModelScope.launch {
            // There is no failure status here: SUCCESS is posted with whatever response
            // OrderHandler returns.
            _createNewOrderFromHistoricalOrder
                .postValue(
                    Pair(
                        LoadingDataStatus.SUCCESS,
                        OrderHandler.createNewOrderFromHistoricalOrder(session, order)
                    )
                )
        }
    }

    fun onProcessForLocatorByPassStatus(locatorByPassDelegate: LocatorByPassDelegate): Job {
        return bgViewModelScope.launch {
            _onProcessForLocatorByPassStatus.postValue(
                Pair(
                    LoadingDataStatus.IN_PROGRESS,
                    null
                )
            )
            // Suspends until the delegate finishes; its result becomes the Boolean of the
            // ON_FINISH pair.
            val response = locatorByPassDelegate.getAndExecuteByPassExpB()
            _onProcessForLocatorByPassStatus.postValue(
                Pair(
                    LoadingDataStatus.ON_FINISH,
                    response
                )
            )
        }
    }

    fun onProcessForLocatorByPassStatusExpC(
        locatorByPassDelegate: LocatorByPassDelegate,
        selectedServiceMethod: ServiceMethod
    ): Job {
        return bgViewModelScope.launch {
            _onProcessForLocatorByPassStatusExpC.postValue(
                Triple(
                    LoadingDataStatus.IN_PROGRESS,
                    null,
                    selectedServiceMethod
                )
            )
            // The selected service method goes to the delegate and is also repeated in the
            // ON_FINISH triple.
            val response = locatorByPassDelegate.getAndExecuteByPassExpC(selectedServiceMethod)
            _onProcessForLocatorByPassStatusExpC.postValue(
                Triple(
                    LoadingDataStatus.ON_FINISH,
                    response,
                    selectedServiceMethod
                )
            )
        }
    }

    fun downgradeToppingIfContainDoubleOrTriple(
        session: MobileAppSession,
        menuHelper: MenuHelper,
        jsonResponse: JsonObject
    ) {
        // When getEasyOrder returns null, nothing happens and historicalOrder keeps its previous
        // value.
        CustomerUtil.getEasyOrder(session)?.let { easyOrder ->
            _historicalOrder.value =
                downgradeToppingIfContainDoubleOrTriple(easyOrder, menuHelper, jsonResponse)
        }
    }

    /**
     * Delegates to the HistoricalOrder extension, which receives the menu JSON and returns the
     * order with a Boolean; the menuHelper argument is not passed on.
     */
    private fun downgradeToppingIfContainDoubleOrTriple(
        historicalOrder: HistoricalOrder,
        menuHelper: MenuHelper,
        jsonResponse: JsonObject
    ): Pair<HistoricalOrder, Boolean> =
        historicalOrder.downgradeToppingIfContainDoubleOrTriple(jsonResponse)
}
