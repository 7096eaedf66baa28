/*
 * Tracks whether a carry-out order can use Pie Pass check-in, and publishes each step as a
 * PiePassCheckInState through a LiveData. onOrderPlaced or onTrackOrder first decide eligibility
 * and set the starting state. onOrderStatusChanged then moves that state on as tracker updates
 * arrive. sendCheckInRequest submits the check-in, after which either a push confirmation
 * (onReceivedCheckInConfirmation), a timeout or a delayed verification call settles the outcome.
 * All of these share currentOrderStatus and the last delivered state, and each entry point cancels
 * the pending timeout and verify jobs so a stale job cannot overwrite a newer state.
 */
package com.bralenor.tracker.piepass.presentation

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.models.order.PushNotify
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.TrackerUtil
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.piepass.utils.isCheckInTimeExpired
import com.bralenor.tracker.piepass.utils.isOrderReadyForCheckIn
import com.bralenor.tracker.piepass.utils.isOrderReadyForPickup
import com.bralenor.tracker.piepass.utils.trackPiePassEvent
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.UnsupportedEncodingException
import java.util.concurrent.atomic.AtomicBoolean

class PiePassCheckInRepository {

    /**
     * Delayed one-shot verification, used when no push token was supplied; cleared by
     * cancelTimeOutJobs.
     */
    private var verifyCheckInJob: Job? = null
    /**
     * Waits for a push confirmation and marks the check-in failed if none arrives; cleared by
     * cancelTimeOutJobs.
     */
    private var confirmationTimeOutJob: Job? = null
    /**
     * Latest tracker status; the derived states below read it, so it must be set before they are
     * evaluated.
     */
    var currentOrderStatus: TrackerOrderStatus? = null

    /**
     * Holds the remote config popup flag captured in onOrderPlaced for fully paid immediate
     * orders; being atomic, a caller can read and reset it in one getAndSet.
     */
    val getAndSetShowConfirmationPopup = AtomicBoolean()
    private val _checkInStateLiveData: MutableLiveData<PiePassCheckInState> = MutableLiveData()
    val checkInStateLiveData: LiveData<PiePassCheckInState> = _checkInStateLiveData

    /**
     * Nulling the fields after cancel makes a repeated call a no-op.
     */
    private fun cancelTimeOutJobs() {
        confirmationTimeOutJob?.cancel()
        confirmationTimeOutJob = null
        verifyCheckInJob?.cancel()
        verifyCheckInJob = null
    }

    /**
     * postValue hands the value to the main thread later, and when several values are posted
     * before it runs, only the last one reaches observers.
     */
    private fun changeState(state: PiePassCheckInState) {
        _checkInStateLiveData.postValue(state)
    }

    /**
     * State before check-in: enabled once the tracker status says the order is ready for check-in,
     * otherwise disabled.
     */
    private val checkInState: PiePassCheckInState
        get() = if (currentOrderStatus.isOrderReadyForCheckIn())
            PiePassCheckInState.CHECK_IN_ENABLED else PiePassCheckInState.CHECK_IN_DISABLED

    /**
     * State after a successful check-in, chosen by whether the order is ready for pickup.
     */
    private val checkedInState: PiePassCheckInState
        get() = if (currentOrderStatus.isOrderReadyForPickup())
            PiePassCheckInState.READY_FOR_PICKUP else PiePassCheckInState.NOT_READY_FOR_PICKUP

    /**
     * The last value delivered on the main thread, so a state posted moments earlier may not show
     * here yet.
     */
    private val currentCheckInState: PiePassCheckInState?
        get() = checkInStateLiveData.value

    /**
     * Builds an HTTP Basic header from "storeId:apiKey". For store "123" and key "k" it encodes
     * "123:k" with NO_WRAP, so no line break is added, and prefixes "Basic ". The key is chosen by
     * whether the root URL is production. If the encoding exception is thrown, it returns an empty
     * string.
     */
    private fun getPiePassAuthorization(storeId: String): String {
        val apiKey = if (ConfigProvider.isRootUrlProd()) PIE_PASS_API_KEY_HIGHER else PIE_PASS_API_KEY_LOWER
        val headerValue = "$storeId:$apiKey"
        return try {
            "Basic ${Base64.encodeToString(headerValue.toByteArray(), Base64.NO_WRAP)}"
        } catch (e: UnsupportedEncodingException) {
            ""
        }
    }

    /**
     * Waiting for confirmation counts as checked in, so an expired check-in time does not override
     * a request already in flight.
     */
    private val isCheckedIn: Boolean
        get() = currentCheckInState == PiePassCheckInState.NOT_READY_FOR_PICKUP ||
            currentCheckInState == PiePassCheckInState.READY_FOR_PICKUP ||
            currentCheckInState == PiePassCheckInState.WAITING_CONFIRMATION

    /**
     * After CHECK_IN_TIME_OUT_DURATION (10000 ms) the check-in is marked failed unless
     * onReceivedCheckInConfirmation cancelled this job first.
     */
    private fun scheduleConfirmationTimeoutJob() {
        confirmationTimeOutJob = GlobalScope.launch {
            delay(CHECK_IN_TIME_OUT_DURATION)
            changeState(PiePassCheckInState.CHECK_IN_FAILED)
            trackPiePassEvent(CHECK_IN_LOADING)
        }
    }

    /**
     * Single poll after VERIFY_CHECK_IN_DELAY_DURATION (3000 ms), asking the server whether the
     * check-in succeeded.
     */
    private fun verifyCheckInStatusAfterDelay() {
        verifyCheckInJob = GlobalScope.launch {
            delay(VERIFY_CHECK_IN_DELAY_DURATION)
            // Status may have been cleared during the delay. The check-in then counts as
            // failed and the event is tracked.
            if (currentOrderStatus == null) {
                changeState(PiePassCheckInState.CHECK_IN_FAILED)
                trackPiePassEvent(CHECK_IN_LOADING)
                return@launch
            }
            val pulseOrderGuid = currentOrderStatus!!.pulseOrderGuid
            val authorization = getPiePassAuthorization(currentOrderStatus!!.storeId)
            val response = DataSourceFactory.piePassPresentationDataSource.verifyCheckInAsync(
                    pulseOrderGuid, authorization)
            // A missing body counts as not checked in.
            val checkedIn = response.body?.checkedIn ?: false
            if (checkedIn) changeState(checkedInState) else changeState(PiePassCheckInState.CHECK_IN_FAILED)
            trackPiePassEvent(CHECK_IN_LOADING)
        }
    }
    /**
     * A failed check-in also enables the button, so the user can retry.
     */
    val isCheckInEnabled: Boolean
        get() = (currentCheckInState == PiePassCheckInState.CHECK_IN_ENABLED || currentCheckInState == PiePassCheckInState.CHECK_IN_FAILED)

    /**
     * Sets the starting state for a freshly placed order. It is NOT_ELIGIBLE unless the order is
     * carry-out at a Pie Pass store and not scheduled for later. An unpaid order becomes
     * NOT_PRE_PAID.
     */
    fun onOrderPlaced(placeOrderTrackerInfo: PlaceOrderTrackerInfo, storeProfile: StoreProfile) {
        _checkInStateLiveData.postValue(PiePassCheckInState.LOADING)
        cancelTimeOutJobs()
        val orderDTO = placeOrderTrackerInfo.orderDto
        val isCarryOutOrder = ServiceMethod.fromNameString(orderDTO.serviceMethod) == ServiceMethod.CARRYOUT
        if (isCarryOutOrder && storeProfile.isAllowPiePass) {
            if (!orderDTO.futureOrderTime.isNullOrBlank()) {
                _checkInStateLiveData.postValue(PiePassCheckInState.NOT_ELIGIBLE)
            } else if (!placeOrderTrackerInfo.isOrderPaidFully) {
                changeState(PiePassCheckInState.NOT_PRE_PAID)
            } else {
                // Cleared so readiness comes only from the next onOrderStatusChanged, which turns
                // CHECK_IN_DISABLED into the derived check-in state.
                currentOrderStatus = null
                changeState(PiePassCheckInState.CHECK_IN_DISABLED)
                val isPiePassPopupEnabled = Factory.remoteConfiguration
                    .isFeatureEnabled(ConfigKey.PIE_PASS_POPUP)
                getAndSetShowConfirmationPopup.set(isPiePassPopupEnabled)
            }
        } else _checkInStateLiveData.postValue(PiePassCheckInState.NOT_ELIGIBLE)
    }

    /**
     * Only CHECK_IN_DISABLED and NOT_READY_FOR_PICKUP are re-derived here; every other state stays
     * as it is unless the check-in time has expired before check-in.
     */
    fun onOrderStatusChanged(trackerOrderStatus: TrackerOrderStatus?) {
        currentOrderStatus = trackerOrderStatus
        if (!isCheckedIn && trackerOrderStatus.isCheckInTimeExpired()) {
            changeState(PiePassCheckInState.CHECK_IN_TIME_EXPIRED)
        } else if (currentCheckInState == PiePassCheckInState.CHECK_IN_DISABLED) {
            changeState(checkInState)
        } else if (currentCheckInState == PiePassCheckInState.NOT_READY_FOR_PICKUP) {
            changeState(checkedInState)
        }
    }

    /**
     * Cancelling first stops the pending timeout from later posting CHECK_IN_FAILED. Returns true
     * only if a confirmation was awaited, so a duplicate or late push returns false and leaves the
     * state unchanged.
     */
    fun onReceivedCheckInConfirmation(): Boolean {
        cancelTimeOutJobs()
        if (currentCheckInState == PiePassCheckInState.WAITING_CONFIRMATION) {
            changeState(checkedInState)
            trackPiePassEvent(CHECK_IN_LOADING)
            return true
        }
        return false
    }

    /**
     * Restores the check-in state when tracking an existing order. It runs a chain of checks, each
     * ending early with NOT_ELIGIBLE or NOT_PRE_PAID, and then asks the server whether the order
     * is already checked in.
     */
    suspend fun onTrackOrder(session: MobileAppSession, trackerInfo: TrackerInfo, trackerOrderStatus: TrackerOrderStatus?,
                             storeProfile: StoreProfile?) {
        _checkInStateLiveData.postValue(PiePassCheckInState.LOADING)
        cancelTimeOutJobs()
        if (trackerInfo.storeId == null || trackerInfo.serviceMethod == null) {
            _checkInStateLiveData.postValue(PiePassCheckInState.NOT_ELIGIBLE)
            return
        } else if (trackerInfo.serviceMethod != ServiceMethod.CARRYOUT || trackerOrderStatus.isCheckInTimeExpired()) {
            _checkInStateLiveData.postValue(PiePassCheckInState.NOT_ELIGIBLE)
            return
        }
        // Uses the supplied profile when given, otherwise loads it; a missing profile counts as
        // not allowed.
        val isAllowPiePass = storeProfile?.isAllowPiePass ?: DataProvider.getPowerDataSource()
                .loadStoreProfile(session.market, session.locale, trackerInfo.storeId)
                ?.isAllowPiePass ?: false
        if (!isAllowPiePass) {
            _checkInStateLiveData.postValue(PiePassCheckInState.NOT_ELIGIBLE)
            return
        }

        // With no status passed in, it is fetched through the order key; without a key it stays
        // null and the order is not eligible.
        var currentTrackerOrderStatus = trackerOrderStatus
        if (currentTrackerOrderStatus == null && !trackerInfo.orderKey.isNullOrBlank()) {
            val trackerOrderInfo = TrackerUtil.getTrackerOrderInfo(trackerInfo.storeId!!, trackerInfo.orderKey!!, null)
            currentTrackerOrderStatus = DataProvider.getTrackerSourceV2()
                .getOrderStatusByTrackId(session.market, session.locale, trackerOrderInfo.actions.track)
        }

        // A non-null advancedOrderTime marks a future order, which cannot use check-in.
        if (currentTrackerOrderStatus == null || currentTrackerOrderStatus.advancedOrderTime != null) {
            _checkInStateLiveData.postValue(PiePassCheckInState.NOT_ELIGIBLE)
            return
        }

        val pulseOrderGuid = currentTrackerOrderStatus.pulseOrderGuid
        // Without a pulseOrderGuid the paid lookup is skipped and the order is treated as unpaid.
        val isOrderPaid = pulseOrderGuid?.let {
            DataSourceFactory.storeCheckInDataSource
                    .getOrderPaidStatusAsync(it).body?.isOrderPaid
        } ?: false
        if (!isOrderPaid || pulseOrderGuid == null) {
            _checkInStateLiveData.postValue(PiePassCheckInState.NOT_PRE_PAID)
            return
        }

        val authorization = getPiePassAuthorization(trackerInfo.storeId!!)
        val checkInResponse = DataSourceFactory.piePassPresentationDataSource
                .verifyCheckInAsync(pulseOrderGuid, authorization)
        val checkedIn = checkInResponse.body?.checkedIn ?: false

        currentOrderStatus = currentTrackerOrderStatus
        val state = if (checkedIn) checkedInState else checkInState
        changeState(state)
    }

    /**
     * Returns the launched request job, or null when the status lacks the guid or store id, in
     * which case the state becomes CHECK_IN_FAILED at once.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun sendCheckInRequest(pushNotify: PushNotify? = null): Job? {
        // A local copy allows smart casts and lets the coroutine use this snapshot even if
        // currentOrderStatus changes meanwhile.
        val orderStatus = currentOrderStatus
        if (orderStatus?.pulseOrderGuid == null || orderStatus.storeId == null) {
            changeState(PiePassCheckInState.CHECK_IN_FAILED)
            return null
        }

        changeState(PiePassCheckInState.SENDING_CHECK_IN_REQUEST)
        return GlobalScope.launch {
            val checkInResponse = DataSourceFactory.storeCheckInDataSource
                    .piePassCheckInAsync(
                            orderStatus.pulseOrderGuid,
                            orderStatus.storeId,
                            pushNotify?.token,
                            pushNotify?.externalUserId)
            if (checkInResponse.successful) {
                changeState(PiePassCheckInState.WAITING_CONFIRMATION)
                // With a push token the outcome comes from a push within the timeout; without one,
                // the server is polled once after a delay.
                if (pushNotify != null) scheduleConfirmationTimeoutJob() else verifyCheckInStatusAfterDelay()
            } else {
                changeState(PiePassCheckInState.CHECK_IN_FAILED)
            }
        }
    }

    companion object {
        /**
         * Both durations are milliseconds, as passed to delay.
         */
        private const val CHECK_IN_TIME_OUT_DURATION: Long = 10000
        private const val VERIFY_CHECK_IN_DELAY_DURATION: Long = 3000
        /**
         * Event name reported through trackPiePassEvent whenever a check-in attempt resolves.
         */
        private const val CHECK_IN_LOADING = "Checkin_Loading"
        private const val PIE_PASS_API_KEY_HIGHER = "YOUR_PIE_PASS_API_KEY_PROD"
        private const val PIE_PASS_API_KEY_LOWER = "YOUR_PIE_PASS_API_KEY_NON_PROD"
    }
}
