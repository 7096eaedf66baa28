/*
 * Drives a store list screen: searching for stores, starting a carryout order for a chosen store,
 * and deciding whether to show the loyalty auto-enrolment dialog. Each action launches work on
 * bgViewModelScope and reports through its own LiveData, where a LoadingDataStatus is paired with
 * a payload that is null while in progress or after a failure. Only the store search catches
 * exceptions and turns them into a FAILED status.
 */
package com.bralenor.activities.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.digitalwallet.di.DigitalWalletDI
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.LoyaltyManager
import com.bralenor.ecommerce.order.manager.callback.LocateStoreCallback
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.helper.PreferenceProvider
import com.bralenor.loyalty.data.LoyaltyAutoEnrolledRepositoryImpl
import com.bralenor.loyalty.domain.LoyaltyAutoEnrolledUseCase
import com.bralenor.utils.OrderHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StoreListViewModel : BaseViewModel() {
    private val _createOrderCarryoutStatus = MutableLiveData<Pair<LoadingDataStatus, Response<NewCarryoutOrderCallback>?>>()
    val createOrderCarryoutStatus: LiveData<Pair<LoadingDataStatus, Response<NewCarryoutOrderCallback>?>>
        get() = _createOrderCarryoutStatus

    private val _locateStoresStatus = MutableLiveData<Pair<LoadingDataStatus, Pair<Response<LocateStoreCallback>, String>?>>()
    val locateStoresStatus: LiveData<Pair<LoadingDataStatus, Pair<Response<LocateStoreCallback>, String>?>>
        get() = _locateStoresStatus

    /**
     * Internal rather than private, so code in the same module can also set it; this class only
     * ever posts true.
     */
    internal val _showAutoEnrolledDialog = MutableLiveData<Boolean>()
    val showAutoEnrolledDialog: LiveData<Boolean>
        get() = _showAutoEnrolledDialog

    /**
     * The use case is built on the calling thread from the loyalty manager, the preference-backed
     * repository and the digital wallet customer, and only the enrolment check runs in the
     * background.
     */
    fun checkToShowLoyaltyAutoEnrolledDialog(session: MobileAppSession) {
        val loyaltyManager: LoyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(session)
        val preferencesHelper = PreferenceProvider.getPreferencesHelper()
        val repository = LoyaltyAutoEnrolledRepositoryImpl(preferencesHelper)
        val digitalWalletCustomer = DigitalWalletDI.digitalWalletCustomer()
        val loyaltyUseCase = LoyaltyAutoEnrolledUseCase(loyaltyManager, repository, digitalWalletCustomer)

        bgViewModelScope.launch {
            // A false result posts nothing, so observers keep whatever value they last saw.
            if (loyaltyUseCase.isUserAutoEnrolledInLoyalty(session)) {
                _showAutoEnrolledDialog.postValue(true)
            }
        }
    }

    fun onStoreListSelected(session: MobileAppSession,
                            storeId: String): Job {
        return bgViewModelScope.launch {
            _createOrderCarryoutStatus.postValue(LoadingDataStatus.IN_PROGRESS to null)
            _createOrderCarryoutStatus.postValue(LoadingDataStatus.SUCCESS to OrderHandler.createOrderForCarryout(session, storeId))
        }
    }

    @JvmOverloads
    fun locateStores(session: MobileAppSession,
                     street: String,
                     zipCode: String,
                     lat: Double? = null,
                     lng: Double? = null): Job {
        return bgViewModelScope.launch {
            try {
                _locateStoresStatus.postValue(LoadingDataStatus.IN_PROGRESS to null)
                val stores = DominosSDK.getManagerFactory()
                    .getStoreLocatorManager(session).locateStores(street, zipCode, lat, lng)
                // The zip code travels with the result so the observer knows which search it
                // answers; for example, a search for 10001 emits SUCCESS to (stores to "10001").
                _locateStoresStatus.postValue(LoadingDataStatus.SUCCESS to (stores to zipCode))
            } catch (e: Exception) {
                // An exception from the locator ends the search as FAILED with no payload, so
                // observers are not left at IN_PROGRESS.
                _locateStoresStatus.postValue(LoadingDataStatus.FAILED to null)
            }
        }
    }
}
