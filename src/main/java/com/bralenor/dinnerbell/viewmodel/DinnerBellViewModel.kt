/*
 * Runs group-order and order-tracking requests on a background coroutine scope and publishes each
 * outcome through its own LiveData stream. Every operation follows the same sequence: post
 * IN_PROGRESS, make one manager call, then post SUCCESS with the returned Response. Because
 * SUCCESS is posted whatever the Response holds, observers must inspect the Response itself for
 * errors. Caller-supplied values such as the finish flag or group identifiers travel alongside the
 * result, so the observer can act on it without keeping its own state.
 */
package com.bralenor.dinnerbell.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.dinnerbell.manager.DinnerBellHelper
import com.bralenor.dinnerbell.manager.DinnerBellManager
import com.bralenor.dinnerbell.manager.callback.CustomerGroupOrdersCallback
import com.bralenor.dinnerbell.manager.callback.CustomerTrackCallback
import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO
import com.bralenor.dinnerbell.model.DinnerBellNOLOInvite
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderInfoCallback
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.TrackerUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DinnerBellViewModel: BaseViewModel() {

  /**
   * The inner Boolean echoes blockAndFinishAfterExecution, letting the observer decide whether to
   * close the screen once the response arrives; the stream holds null until the first post.
   */
  private val _createOrderGroupStatus = MutableLiveData<Pair<LoadingDataStatus, Pair<Response<CustomerGroupOrdersCallback>?, Boolean>?>?>()
  val createOrderGroupStatus: LiveData<Pair<LoadingDataStatus, Pair<Response<CustomerGroupOrdersCallback>?, Boolean>?>?> = _createOrderGroupStatus

  fun createOrderGroup(session: MobileAppSession, dto: DinnerBellCreateGroupOrderDTO, blockAndFinishAfterExecution: Boolean): Job =
    bgViewModelScope.launch {
      // postValue is needed because this runs off the main thread; LiveData keeps only the latest
      // of several posts made before the main thread dispatches, so an observer may see SUCCESS
      // without ever seeing IN_PROGRESS.
      _createOrderGroupStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, Pair(null, blockAndFinishAfterExecution)))
      val callback = DinnerBellManager.getInstance().createGroupOrder(session, dto)
      _createOrderGroupStatus.postValue(Pair(LoadingDataStatus.SUCCESS, Pair(callback, blockAndFinishAfterExecution)))
    }

  fun fetchOrderKeyAndCreateGroupOrder(session: MobileAppSession, trackerInfo: TrackerInfo, blockAndFinishAfterExecution: Boolean): Job =
    bgViewModelScope.launch {
      // Writes to _orderTrackerInfoStatus, which is declared further down; this works because
      // property initializers run during construction, before any call can reach this coroutine.
      _orderTrackerInfoStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, Pair(null, blockAndFinishAfterExecution)))
      // Looks up the order by the phone number and extension from trackerInfo; this coroutine only
      // performs the lookup and posts its result.
      val callback =  DominosSDK.getManagerFactory().getTrackerManager(session).getOrderTrackInfoByPhoneV2(trackerInfo.phoneNumber, trackerInfo.extension)
      _orderTrackerInfoStatus.postValue(Pair(LoadingDataStatus.SUCCESS, Pair(callback, blockAndFinishAfterExecution)))
    }

  private val _orderTrackerInfoStatus = MutableLiveData<Pair<LoadingDataStatus, Pair<Response<TrackerOrderInfoCallback?>?, Boolean>?>?>()
  val orderTrackerInfoStatus: LiveData<Pair<LoadingDataStatus, Pair<Response<TrackerOrderInfoCallback?>?, Boolean>?>?> = _orderTrackerInfoStatus

  private val _trackerOrderInfoStatus = MutableLiveData<Pair<LoadingDataStatus, Pair<Response<TrackerOrderStatusCallback>?, List<String?>>?>?>()
  val trackerOrderInfoStatus: LiveData<Pair<LoadingDataStatus, Pair<Response<TrackerOrderStatusCallback>?, List<String?>>?>?> = _trackerOrderInfoStatus

  fun loadTrackerInformationAndNavigate(
    session: MobileAppSession, storeId: String, orderKey: String, pulseOrderGuid: String,
    groupId: String, groupOrderId: String
  ): Job =
    bgViewModelScope.launch {
      // Unlike the other streams, IN_PROGRESS here carries no payload, so observers must
      // null-check the second element.
      _trackerOrderInfoStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
      val trackerOrderStatusCallbackResponse = DominosSDK.getManagerFactory().getTrackerManager(session)
        .trackOrderByTrackInfoV2(TrackerUtil.getTrackerOrderInfo(storeId, orderKey, pulseOrderGuid))
      // Observers read the identifiers by position: index 0 is groupId and index 1 is
      // groupOrderId.
      val strings: List<String?> = listOf(groupId, groupOrderId)
      _trackerOrderInfoStatus.postValue(Pair(LoadingDataStatus.SUCCESS, Pair(trackerOrderStatusCallbackResponse, strings)))
    }

  private val _loadCustomerStatus = MutableLiveData<Pair<LoadingDataStatus, Response<CustomerTrackCallback>?>?>()
  val loadCustomerStatus: LiveData<Pair<LoadingDataStatus, Response<CustomerTrackCallback>?>?> = _loadCustomerStatus

  fun runActiveCheckForOwnerGroup(session: MobileAppSession, dinnerBellNOLOInvite: DinnerBellNOLOInvite?): Job =
    bgViewModelScope.launch {
      _loadCustomerStatus.postValue(Pair(LoadingDataStatus.IN_PROGRESS, null))
      val manager = DinnerBellManager.getInstance()
      // A null invite yields a null order key, which is passed on to loadCustomerStatus together
      // with the advertising id.
      val customerTrackCallback = manager.loadCustomerStatus(session, dinnerBellNOLOInvite?.getOrderKey(),
        DinnerBellHelper.getInstance().getAdvertisingId() )
      _loadCustomerStatus.postValue(Pair(LoadingDataStatus.SUCCESS, customerTrackCallback))
    }
}
