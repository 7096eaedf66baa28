/*
 * Looks up a customer's orders by phone number and the tracking status of a single order,
 * publishing each outcome on LiveData as a pair of loading status and payload. Both public fetches
 * launch on bgViewModelScope, post IN_PROGRESS first, then call the tracker manager. They turn its
 * callback-based Response into a suspend result through suspendCoroutine. The order-list path also
 * loads the store profiles for those orders in parallel on the IO dispatcher, and it posts SUCCESS
 * only when every profile loaded.
 */
package com.bralenor.tracker.phonetracker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderInfoCallback
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.helper.SharedPreferencesHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PhoneTrackerViewModel : BaseViewModel() {
    private val phoneTrackerRepository = PhoneTrackerRepository()
    /**
     * The payload type is erased, so observers must cast it: an empty list while loading or
     * failing, otherwise whatever composeOrderItemList returns.
     */
    private val _showLoadingLiveData = MutableLiveData<Pair<LoadingDataStatus, *>>()
    /**
     * The payload is null except on SUCCESS, where it is a Pair of the TrackerOrderStatus and the
     * StoreProfile passed in.
     */
    private val _trackOrderStatusLiveData = MutableLiveData<Pair<LoadingDataStatus, *>>()

    internal val ordersLiveData: LiveData<Pair<LoadingDataStatus, *>> get() = _showLoadingLiveData

    internal val trackOrderStatusLiveData: LiveData<Pair<LoadingDataStatus, *>> get() = _trackOrderStatusLiveData

    fun getOrderListForPhoneNumber(phone: String, extension: String, session: MobileAppSession) =
        bgViewModelScope.launch {
            _showLoadingLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, emptyList<TrackerOrderInfo>()))
            val response =
                DominosSDK.getManagerFactory().getTrackerManager(session).getOrderTrackInfoByPhoneV2(phone, extension)
            // Any status other than -2, -1 or 0 posts nothing further, so observers stay at
            // IN_PROGRESS.
            when (response.status) {
                -2 -> _showLoadingLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, emptyList<TrackerOrderInfo>()))
                -1 -> _showLoadingLiveData.postValue(Pair(LoadingDataStatus.FAILED, emptyList<TrackerOrderInfo>()))
                0 -> {
                    // Null arrives from onTrackerFailure or from a null success list; the
                    // no-orders callback yields an empty list and carries on.
                    val trackerOrderInfos = getOrderList(response) ?: run {
                        _showLoadingLiveData.postValue(Pair(LoadingDataStatus.FAILED, emptyList<TrackerOrderInfo>()))
                        return@launch
                    }
                    val storesToFetch = phoneTrackerRepository.getStoreListToFetch(trackerOrderInfos)
                    // One async per store runs concurrently, and awaitAll suspends until all of
                    // them finish; each call switches to Dispatchers.IO itself.
                    val storeProfileList = storesToFetch.map {
                        async { getStoreProfile(it, session) }
                    }.awaitAll()

                    // A single missing profile fails the whole list. For example, three stores
                    // with one null result post FAILED with an empty list. On success,
                    // filterNotNull removes nothing and only narrows the type.
                    if (storeProfileList.contains(null)) _showLoadingLiveData.postValue(
                        Pair(
                            LoadingDataStatus.FAILED,
                            emptyList<TrackerOrderInfo>()
                        )
                    )
                    else _showLoadingLiveData.postValue(
                        Pair(
                            LoadingDataStatus.SUCCESS,
                            phoneTrackerRepository.composeOrderItemList(trackerOrderInfos, storeProfileList.filterNotNull())
                        )
                    )

                }
            }
        }

    /**
     * make api call for order status
     */
    fun fetchOrderStatus(trackerOrderInfo: TrackerOrderInfo, session: MobileAppSession, storeProfile: StoreProfile) =
        bgViewModelScope.launch {
            _trackOrderStatusLiveData.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
            val response =
                DominosSDK.getManagerFactory().getTrackerManager(session).trackOrderByTrackInfoV2(trackerOrderInfo)
            // Unlike the order list, every status except -1 is resolved through the callback.
            when (response.status) {
                -1 -> _trackOrderStatusLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                else -> {
                    val trackerOrderStatus: TrackerOrderStatus = getValue(response) ?: run {
                        _trackOrderStatusLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                        return@launch
                    }
                    // A status with a null or blank orderKey is treated as a failed lookup.
                    if(trackerOrderStatus.orderKey.isNullOrBlank()) _trackOrderStatusLiveData.postValue(Pair(LoadingDataStatus.FAILED, null))
                    else{
                        // The remote configuration is updated before SUCCESS is posted, so
                        // observers reacting to SUCCESS run after the update call.
                        Factory.remoteConfiguration.updateStoreIdAndServiceMethod(storeProfile.storeId, storeProfile.postalCode, storeProfile.region, storeProfile.isNGSS, trackerOrderStatus.serviceMethod)
                        _trackOrderStatusLiveData.postValue(Pair(LoadingDataStatus.SUCCESS, Pair(trackerOrderStatus,storeProfile)))
                    }
                }
            }

        }

    /**
     * Make api call for store profile
     */
    private suspend fun getStoreProfile(storeId: String, session: MobileAppSession): StoreProfile? =
        withContext(Dispatchers.IO) {
            // A null profile here makes getOrderListForPhoneNumber post FAILED.
            DataProvider.getPowerDataSource().loadStoreProfile(session.market, session.locale, storeId)
        }


    /**
     * Suspends until one callback fires. setCallback runs before execute(), so the callback is
     * registered before the request starts. Resuming the continuation twice would throw
     * IllegalStateException.
     */
    private suspend fun getOrderList(response: Response<TrackerOrderInfoCallback>): List<TrackerOrderInfo>? =
        suspendCoroutine { continuation ->
            response.setCallback(object : TrackerOrderInfoCallback {
                override fun onTrackerFailure() {
                    continuation.resume(null)
                }

                override fun onTrackerNoOrdersFound() {
                    continuation.resume(emptyList())
                }

                override fun onTrackerSuccess(trackerOrderInfos: List<TrackerOrderInfo>?) {
                    continuation.resume(trackerOrderInfos)
                }

            }).execute()
        }

    /**
     * Same bridge as getOrderList, with two outcomes: a failure resumes with null and a success
     * resumes with the status.
     */
    private suspend fun getValue(response: Response<TrackerOrderStatusCallback>): TrackerOrderStatus? =
        suspendCoroutine { continuation ->
            response.setCallback(object : TrackerOrderStatusCallback {
                override fun onTrackerFailure() {
                    continuation.resume(null)
                }

                override fun onTrackerSuccess(orderStatus: TrackerOrderStatus) {
                    continuation.resume(orderStatus)
                }

            }).execute()
        }

    /**
     * Delegates to the repository synchronously on the caller's thread and posts nothing to
     * LiveData.
     */
    fun getPhoneNumber(sharedPreferencesHelper: SharedPreferencesHelper, customer: Customer): Pair<String, String> =
        phoneTrackerRepository.getPhoneNumber(sharedPreferencesHelper, customer)

}
