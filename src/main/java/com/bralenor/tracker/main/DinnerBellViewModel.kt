package com.bralenor.tracker.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.common.BaseViewModel
import com.bralenor.dinnerbell.manager.DinnerBellManager
import com.bralenor.dinnerbell.manager.callback.CustomerGroupMemberCallback
import com.bralenor.dinnerbell.manager.callback.CustomerGroupOrdersCallback
import com.bralenor.dinnerbell.manager.callback.CustomerTrackCallback
import com.bralenor.dinnerbell.model.DinnerBellCreateGroupOrderDTO
import com.bralenor.dinnerbell.model.MemberAttendance
import com.bralenor.ecommerce.order.manager.callback.Response
import kotlinx.coroutines.launch

/**
 * View Model class used to handle all user interaction with the Dinner Bell Service
 */
class DinnerBellViewModel : BaseViewModel() {
    /**
     * The three Boolean flags below are only ever passed true in this class, and nothing here
     * clears them.
     */
    private val _statusCannotBeHandledLiveData = MutableLiveData<Boolean>()

    private val _activeStatusForMemberLiveData = MutableLiveData<Boolean>()

    private val _dinnerBellSealingLiveData = MutableLiveData<Boolean>()
    private val _loadInitialStatusLiveData = MutableLiveData<Response<CustomerTrackCallback>>()
    /**
     * Both this and the LiveData below are filled from the same getGroupOrderByGroupOrderId call,
     * but they stay separate so that each caller's observers react only to their own requests.
     */
    private val _runContinuousActiveStatusLiveData =
        MutableLiveData<Response<CustomerGroupOrdersCallback>>()
    /**
     * The requested id is kept beside the response so observers can tell which group order a
     * result answers when several requests are in flight.
     */
    private val _loadStatusWithGroupOrderIdLiveData =
        MutableLiveData<Pair<String, Response<CustomerGroupOrdersCallback>>>()
    private val _createGroupAndRingBellLiveData = MutableLiveData<Response<CustomerGroupOrdersCallback>>()
    private val _ringDinnerBellLiveData = MutableLiveData<Response<CustomerGroupOrdersCallback>>()
    private val _handleMemberCheckInLiveData = MutableLiveData<Response<CustomerGroupMemberCallback>>()

    /**
     * These take no input. Each call passes true again, even if the flag already holds true.
     */
    fun onTrackerStatusCannotBeHandledByDinnerBell() = _statusCannotBeHandledLiveData.postValue(true)
    fun onTrackerDinnerBellStealingOrder() = _dinnerBellSealingLiveData.postValue(true)
    fun onDinnerBellActiveStatusForMember() = _activeStatusForMemberLiveData.postValue(true)

    /**
     * Loads Initial status of customer from Dinner Bell and sets data onto respective LiveData
     *
     * @param session Session to be passed to Dinner Bell Call
     * @param orderKey Optional key of the order
     * @param advertisingId Advertising Id passed to the Dinner Bell Call
     */
    fun loadInitialStatus(
        session: MobileAppSession,
        orderKey: String?,
        advertisingId: String,
    ) = bgViewModelScope.launch {
        // Every call launches its own coroutine, and concurrent calls are not merged, so results
        // can come back in a different order than the calls. A null orderKey is passed through
        // unchanged.
        val customerTrackResponse = DinnerBellManager.getInstance()
            .loadCustomerStatus(session, orderKey, advertisingId)
        _loadInitialStatusLiveData.postValue(customerTrackResponse)
    }

    /**
     * Loads the group order for the given id and sets it onto the continuous active status LiveData
     *
     * @param session Session to be passed to Dinner Bell Call
     * @param groupOrderId Id associated to Dinner Bell order
     * @param advertisingId Advertising Id passed to the Dinner Bell Call
     */
    fun runContinuousActiveStatus(
        session: MobileAppSession,
        groupOrderId: String,
        advertisingId: String
    ) = bgViewModelScope.launch {
        // This fetches once per call. Any repetition implied by the name has to come from the
        // caller invoking it again.
        val groupOrderResponse =
            DinnerBellManager.getInstance().getGroupOrderByGroupOrderId(session, groupOrderId, advertisingId)
        // Sets Updated Group Order Call to LiveData
        _runContinuousActiveStatusLiveData.postValue(groupOrderResponse)
    }

    /**
     * Loads the group order for the given id and sets it, paired with the id, onto respective LiveData
     *
     * @param session Session to be passed to Dinner Bell Call
     * @param groupOrderId Id associated to Dinner Bell order
     * @param advertisingId Advertising Id passed to the Dinner Bell Call
     */
    fun loadStatusWithGroupOrderId(
        session: MobileAppSession,
        groupOrderId: String,
        advertisingId: String
    ) = bgViewModelScope.launch {
        // groupOrderId is the argument as given, not a value read back from the response.
        val groupOrderByGroupOrderId = DinnerBellManager.getInstance().getGroupOrderByGroupOrderId(session, groupOrderId, advertisingId)
        // Sets Group Order Id and Group Order to LiveData
        _loadStatusWithGroupOrderIdLiveData.postValue(Pair(groupOrderId, groupOrderByGroupOrderId))
    }

    /**
     * Creates Group order through this matter being called and ring's dinner bell as a result
     *
     * @param session Session to be passed to Dinner Bell Call
     * @param dto Object defining the params for creating a group order
     */
    fun createGroupAndRingBell(
        session: MobileAppSession,
        dto: DinnerBellCreateGroupOrderDTO
    ) = bgViewModelScope.launch {
        // Only createGroupOrder is called here. No separate ringDinnerBell request is made by this
        // method.
        val createGroupOrderResponse =
            DinnerBellManager.getInstance().createGroupOrder(session, dto)

        // Sets the created Group Order response to LiveData
        _createGroupAndRingBellLiveData.postValue(createGroupOrderResponse)
    }

    /**
     * Rings the Dinner Bell Anew, updating bell once more
     *
     * @param session Session to be passed to Dinner Bell Call
     */
    fun ringDinnerBell(
        session: MobileAppSession
    ) = bgViewModelScope.launch {
        // Unlike the other calls, this one takes no group order id or advertising id, only the
        // session.
        val ringDinnerBellResponse =
            DinnerBellManager.getInstance().ringDinnerBell(session)
        _ringDinnerBellLiveData.postValue(ringDinnerBellResponse)
    }
    /**
     * Checks a Member in to the Dinner Bell group order
     *
     * @param session Session to be passed to Dinner Bell Call
     * @param attendance MemberAttendance object of the member being checked in
     * @param advertisingId Advertising Id passed to the Dinner Bell Call
     */
    fun handleMemberCheckIn(
        session: MobileAppSession,
        attendance: MemberAttendance,
        advertisingId: String
    ) = bgViewModelScope.launch {
        val memberCheckInResponse =
            DinnerBellManager.getInstance().groupOrderMemberCheckIn(session, attendance, advertisingId)
        _handleMemberCheckInLiveData.postValue(memberCheckInResponse)
    }

    // Exposed LiveData
    fun getStatusCannotBeHandledData(): LiveData<Boolean> = _statusCannotBeHandledLiveData

    fun getActiveStatusForMemberData(): LiveData<Boolean> = _activeStatusForMemberLiveData

    fun getDinnerBellSealingData(): LiveData<Boolean> = _dinnerBellSealingLiveData

    fun getRunContinuousActiveStatusData(): LiveData<Response<CustomerGroupOrdersCallback>> =
        _runContinuousActiveStatusLiveData

    fun getLoadStatusWithGroupOrderIdData(): LiveData<Pair<String, Response<CustomerGroupOrdersCallback>>> =
        _loadStatusWithGroupOrderIdLiveData

    fun getCreateGroupAndRingBellData(): LiveData<Response<CustomerGroupOrdersCallback>> =
        _createGroupAndRingBellLiveData

    fun getLoadInitialStatusData(): LiveData<Response<CustomerTrackCallback>> =
        _loadInitialStatusLiveData

    fun getRingDinnerBellData(): LiveData<Response<CustomerGroupOrdersCallback>> =
        _ringDinnerBellLiveData

    fun getHandleMemberCheckInData(): LiveData<Response<CustomerGroupMemberCallback>> =
        _handleMemberCheckInLiveData
}
