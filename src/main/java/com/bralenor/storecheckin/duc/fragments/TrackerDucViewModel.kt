/*
 * Tracks a drive-up carryout order. Check-in requests run on the background scope and post their
 * results to LiveData. A server-sent-event stream for the order is parsed, and each event is
 * routed into one of two LiveData streams by its state. A countdown of up to 120 seconds, measured
 * from the guarantee start, publishes mm:ss text, and any end state that arrives while it runs is
 * held back until it finishes. startSseConnectionIfNotAlready must run first, because it stores
 * the request that handleSseOnStart reuses after handleSseOnStop has closed the connection.
 */
package com.bralenor.storecheckin.duc.fragments

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.SDKSetup
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.common.BaseViewModel
import com.bralenor.ecommerce.order.json.Gsons
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.factory.DataSourceFactory
import com.bralenor.factory.Factory
import com.bralenor.storecheckin.duc.dto.Dcd2MGState
import com.bralenor.storecheckin.duc.dto.Dcd2MgData
import com.bralenor.storecheckin.duc.dto.DucGeofenceCheckInStatusDto
import com.bralenor.storecheckin.duc.dto.DucImpromptuArrivedAlertDto
import com.bralenor.storecheckin.duc.oksee.OkSse
import com.bralenor.storecheckin.duc.oksee.ServerSentEvent
import com.bralenor.storecheckin.piepass.dto.CarsideCheckInResponseDto
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response
import java.util.Date

class TrackerDucViewModel : BaseViewModel() {

    /**
     * Filled by onMessage with every event whose state is not one of the two drive-up carryout
     * states, including events whose state is null.
     */
    private val _sseStatusLiveData = MutableLiveData<Pair<Dcd2MGState?, Dcd2MgData>>()
    /**
     * Filled by onMessage only for DRIVE_UP_CARRYOUT and DRIVE_UP_CARRYOUT_STATUS events.
     */
    private val _sseDCDStatusLiveData = MutableLiveData<Pair<Dcd2MGState?, Dcd2MgData>>()
    private val _checkedInLiveData = MutableLiveData<Boolean?>()
    /**
     * The first value is the API's success flag; the second is true only when an orderPlacement
     * was sent.
     */
    private val _dcd2MGCheckInLiveData = MutableLiveData<Pair<Boolean?, Boolean>>()
    private val _dcd2MGTimerLiveData = MutableLiveData<String>()
    private val _dcd2MGEndStateLiveData = MutableLiveData<Dcd2MgData>()

    companion object {
        private const val TAG = "TrackerDucViewModel"
        private const val DCD_2_MG_TIMEOUT = 120
    }

    /**
     * This is the repository's own geofence LiveData, not a copy kept by this ViewModel.
     */
    val autoCheckInLiveData get() = Factory.ducCheckInRepository.geofenceCheckedInLiveData

    val checkedInLiveData: LiveData<Boolean?> get() = _checkedInLiveData

    val dcd2MGCheckInLiveData: LiveData<Pair<Boolean?, Boolean>> get() = _dcd2MGCheckInLiveData

    val dcd2MGEndStateLiveData: LiveData<Dcd2MgData> get() = _dcd2MGEndStateLiveData

    val dcd2MGTimerLiveData: LiveData<String> get() = _dcd2MGTimerLiveData

    val sseDCDStatusLiveData: LiveData<Pair<Dcd2MGState?, Dcd2MgData>> get() = _sseDCDStatusLiveData

    val sseStatusLiveData: LiveData<Pair<Dcd2MGState?, Dcd2MgData>> get() = _sseStatusLiveData

    /**
     * A null value means no countdown is running; the start, stop and end-state methods all rely
     * on this.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Setting the field back to null lets start2MGTimerIfItsNotAlreadyRunning start a new
     * countdown and lets switchTo2MGEndAfterTimer publish immediately.
     */
    fun stop2MgTimerIfRunning() {
        countDownTimer?.apply {
            cancel()
            countDownTimer = null
        }
    }

    fun start2MGTimerIfItsNotAlreadyRunning(dcd2MgData: Dcd2MgData){
        if (countDownTimer == null) {
            timerEvent(dcd2MgData)
        }
    }

    private fun run2MGTimer(timeout: Int) {
        var secondsTimeout = timeout // example: 120
        // format2MgTime returns "" for 120 and above, so a full-length countdown shows "02:00"
        // explicitly.
        if (timeout == DCD_2_MG_TIMEOUT) {
            _dcd2MGTimerLiveData.value = "02:00"
        }
        countDownTimer = object : CountDownTimer(secondsTimeout * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val d2MGTimeInSec: Int = (millisUntilFinished / 1000).toInt()
                val timerUiText = format2MgTime(d2MGTimeInSec)
                _dcd2MGTimerLiveData.value = timerUiText
            }

            // The held end state is published only after the field is cleared, so a later
            // switchTo2MGEndAfterTimer call publishes directly.
            override fun onFinish() {
                countDownTimer = null
                dcd2MgDataEndState?.let {
                    _dcd2MGEndStateLiveData.value = it
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * Converts seconds into mm:ss for values below 120. For example, 7 gives "00:07", 65 gives
     * "01:05" and 75 gives "01:15"; anything 120 or more gives "".
     */
    private fun format2MgTime(d2MgTimeInSec: Int): String {
        return when {
            d2MgTimeInSec < 10 -> {
                "00:0${d2MgTimeInSec}"
            }
            d2MgTimeInSec < 60 -> {
                "00:${d2MgTimeInSec}"
            }
            d2MgTimeInSec < 70 -> {
                val sec = d2MgTimeInSec - 60
                "01:0${sec}"
            }
            d2MgTimeInSec < DCD_2_MG_TIMEOUT -> {
                val sec = d2MgTimeInSec - 60
                "01:${sec}"
            }
            else -> ""
        }
    }

    /**
     * Set only while a countdown runs, and published by onFinish.
     */
    private var dcd2MgDataEndState: Dcd2MgData? = null

    // While the timer runs, the end state is held back until it finishes
    fun switchTo2MGEndAfterTimer(data: Dcd2MgData) {
        when {
            countDownTimer == null -> {
                _dcd2MGEndStateLiveData.value = data
            }
            else -> {
                dcd2MgDataEndState = data
            }
        }
    }

    /**
     * A null storeId is sent as "". The result is false when the body is null or is not checked
     * in. postValue is used because this runs on the background scope.
     */
    fun checkIn(storeId: String?, orderDto: OrderDTO?) = bgViewModelScope.launch {
        val apiRequest = DataSourceFactory.storeCheckInDataSource
            .ducCheckInAsync(storeId ?: "", orderDto)
        _checkedInLiveData.postValue((apiRequest.body as CarsideCheckInResponseDto?)?.checkedIn ?: false)
    }

    fun dcd2MGCheckIn(
        pulseOrderGuid: String?,
        storeId: String?,
        orderPlacement: String? = null,
    ) = bgViewModelScope.launch {
        val apiRequest = DataSourceFactory.storeCheckInDataSource
            .ducCheckInAsync(pulseOrderGuid ?: "", storeId ?: "", orderPlacement)
        // The UI can tell an order-placement check-in apart from a plain one by the second value.
        _dcd2MGCheckInLiveData.postValue(Pair(apiRequest.successful, orderPlacement != null))
    }

    fun checkIn(pulseOrderGuid: String?, storeId: String?, orderPlacement: String? = null) =
        bgViewModelScope.launch {
            val apiRequest = DataSourceFactory.storeCheckInDataSource
                .ducCheckInAsync(pulseOrderGuid ?: "", storeId ?: "", orderPlacement)
            _checkedInLiveData.postValue(apiRequest.successful)
        }

    fun checkIn(ducImpromptuArrivedAlertDto: DucImpromptuArrivedAlertDto) =
        bgViewModelScope.launch {
            val apiRequest = DataSourceFactory.storeCheckInDataSource
                .ducCheckInAsync(ducImpromptuArrivedAlertDto)
            _checkedInLiveData.postValue(apiRequest.successful)
        }

    fun requestCustomerStillWaiting(pulseOrderGuid: String?, storeId: String?, customerStillWaiting: Boolean) =
        bgViewModelScope.launch {
            DataSourceFactory.storeCheckInDataSource
                .requestCustomerStillWaitingAsync(pulseOrderGuid ?: "", storeId ?: "", customerStillWaiting)
        }

    /**
     * The remaining time is 120 minus the seconds between guaranteeStartAt and eventAt. For
     * example, an event 30 seconds after start gives a 90-second countdown. An eventAt before the
     * start is clamped to 0 elapsed, giving the full 120. Nothing starts if either date fails to
     * parse.
     */
    fun timerEvent(data: Dcd2MgData) {
        val guaranteeStartDate = DateFormatUtil.formatDateStringForDcd2Mg(data.guaranteeStartAt)
        val currentDate = DateFormatUtil.formatDateStringForDcd2Mg(data.eventAt)
        if (currentDate != null && guaranteeStartDate != null) {
            val diff = currentDate.time - guaranteeStartDate.time
            var diffSec: Int = (diff / 1000).toInt()
            if (diffSec <= 0) diffSec = 0
            val timeoutVal = DCD_2_MG_TIMEOUT - diffSec
            run2MGTimer(timeoutVal)
        }
    }

    /**
     * Gives the countdown value frozen at the pause. For example, a pause 45 seconds after start
     * gives 75, shown as "01:15"; a pause 130 seconds in is coerced to 0, shown as "00:00". The
     * result is "" when either date fails to parse.
     */
    fun calculatePauseAtTimeForPauseEvent(data: Dcd2MgData): String {
        var result = ""

        val guaranteeStartDate = DateFormatUtil.formatDateStringForDcd2Mg(data.guaranteeStartAt)
        val guaranteePausedDate = DateFormatUtil.formatDateStringForDcd2Mg(data.guaranteePausedAt)

        if (guaranteePausedDate != null && guaranteeStartDate != null) {
            val diff = guaranteePausedDate.time - guaranteeStartDate.time
            var diffSec = (diff / 1000).toInt()
            val timer = (DCD_2_MG_TIMEOUT - diffSec).coerceAtLeast(0)
            result = format2MgTime(timer)
        }
        return result
    }

    /**
     * Reads the repository's current value. The result is true only when that value belongs to
     * this order and reports success.
     */
    fun isAutoCheckedIn(currentPulseOrderId: String?): Boolean {
        val dto = Factory.ducCheckInRepository.geofenceCheckedInLiveData.value
        return dto != null && currentPulseOrderId == dto.orderId && dto.successFull
    }

    /**
     * Statuses for other orders are ignored. setValue is used here, so this must be called on the
     * main thread.
     */
    fun onReceivedAutoCheckInStatus(currentPulseOrderId:String?, checkInStatus: DucGeofenceCheckInStatusDto) {
        if(currentPulseOrderId == checkInStatus.orderId){
            _checkedInLiveData.value = checkInStatus.successFull
        }
    }

    /**
     * A single listener instance is reused by every connection this ViewModel opens.
     */
    private val serverSentEventClass: ServerSentEventClass by lazy {
        ServerSentEventClass()
    }

    fun startSseConnectionIfNotAlready(pulseOrderGuid: String?) {
        if (pulseOrderGuid.isNullOrBlank()) {
            LogUtil.d(TAG, "pulseOrderGuid is missing")
            return
        }
        // The request is stored so that handleSseOnStart can reopen the same stream without the
        // guid.
        if (serverSentEvent == null) {
            sseRequest = SDKSetup.getTpsSseRequest(pulseOrderGuid)
            serverSentEvent = OkSse().newServerSentEvent(sseRequest, serverSentEventClass)
        }
    }

    private var serverSentEvent: ServerSentEvent? = null
    private var sseRequest: Request? = null


    /**
     * Reopens only when handleSseOnStop actually closed a connection, so a first start, or one
     * without a connection, does nothing.
     */
    fun handleSseOnStart() {
        if (isSseOnStop) {
            isSseOnStop = false
            serverSentEvent = OkSse().newServerSentEvent(sseRequest, serverSentEventClass)
        }
    }

    private var isSseOnStop = false

    // Closes the open connection and marks it for reopening in handleSseOnStart
    fun handleSseOnStop() {
        serverSentEvent?.apply {
            isSseOnStop = true
            close()
            // The countdown is cancelled along with the stream. It is not resumed by
            // handleSseOnStart; a new countdown needs a later timerEvent or start call.
            stop2MgTimerIfRunning()
        }
    }


    /**
     * Closing here ends the stream when the ViewModel is destroyed, and clearing the field stops
     * handleSseOnStart from reusing the closed instance.
     */
    override fun onCleared() {
        super.onCleared()
        serverSentEvent?.apply {
            close()
            serverSentEvent = null
        }
    }

    /**
     * An inner class, so its callbacks can post directly to this ViewModel's LiveData.
     */
    inner class ServerSentEventClass : ServerSentEvent.Listener {
        override fun onOpen(sse: ServerSentEvent, response: Response?) {
            LogUtil.d(TAG, "onOpen")
        }

        override fun onComment(sse: ServerSentEvent, comment: String?) {
            LogUtil.d(TAG, "onComment - $comment")
        }

        override fun onMessage(
            sse: ServerSentEvent,
            id: String?,
            event: String?,
            message: String?
        ) {
            LogUtil.d(TAG, "onMessage - id - $id")
            LogUtil.d(TAG, "onMessage - event - $event")
            LogUtil.d(TAG, "onMessage - message - $message")

            // Events missing either the name or the data are only logged. Otherwise the data is
            // parsed with Gson into Dcd2MgData, and postValue is used so delivery works from a
            // non-main thread.
            if (event != null && message != null) {
                val state = Dcd2MGState.nullableValueOf(event)
                val dcd2MgData: Dcd2MgData = Gsons.DEFAULT_GSON.fromJson(message, Dcd2MgData::class.java)
                if (state == Dcd2MGState.DRIVE_UP_CARRYOUT || state == Dcd2MGState.DRIVE_UP_CARRYOUT_STATUS) {
                    _sseDCDStatusLiveData.postValue(Pair(state, dcd2MgData))
                } else {
                    _sseStatusLiveData.postValue(Pair(state, dcd2MgData))
                }
            }
        }

        override fun onClosed(sse: ServerSentEvent) {
            LogUtil.d(TAG, "onClosed")
        }

        /**
         * Only logs, and returns null without supplying a request of its own.
         */
        override fun onPreRetry(sse: ServerSentEvent, originalRequest: Request?): Request? {
            LogUtil.d(TAG, "onPreRetry")
            return null
        }

        /**
         * Only logs and returns true; the same holds for onRetryError.
         */
        override fun onRetryTime(sse: ServerSentEvent, milliseconds: Long): Boolean {
            LogUtil.d(TAG, "onRetryTime")
            return true
        }

        override fun onRetryError(
            sse: ServerSentEvent,
            throwable: Throwable?,
            response: Response?
        ): Boolean {
            LogUtil.d(TAG, "onRetryError")
            return true
        }
    }
}
