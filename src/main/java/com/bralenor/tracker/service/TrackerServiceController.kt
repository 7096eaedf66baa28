/*
 * Polls an order's tracker status on a repeating Handler timer and reports each result to a
 * listener. startPolling stores the listener and posts the runnable. Each run launches a coroutine
 * that first resolves the order, by stored key and store id or else by phone number, and then
 * fetches its status. The success and failure handlers pick the delay and repost the same
 * runnable. The retry count, last known status, order key and the passed TrackerInfo are mutable
 * state carried across runs, and stopPolling ends the chain by clearing the listener and advancing
 * a generation counter.
 */
package com.bralenor.tracker.service

import android.os.Handler
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderInfoCallback
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.DeliveryStatus
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.TrackerUtil
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TrackerServiceController(
    private val session: MobileAppSession,
    private val trackerInfo: TrackerInfo,
    trackerOrderStatus: TrackerOrderStatus?,
    bgViewModelScope: CoroutineScope,
) {

    companion object {
        private const val TAG = "TrackerServiceController"
        private const val SHORT_WAIT: Long = 10000 //ten seconds
        private const val LONG_WAIT: Long = 30000 //thirty seconds
        private const val DRIVER_TRACKING_WAIT: Long = 20000 //twenty seconds
        /**
         * Number of consecutive failed or UNKNOWN polls that are retried. The 11th failure in a
         * row calls onFailure, after about ten 30-second waits.
         */
        private const val RETRY_MAX_COUNT: Int = 10
    }

    //callback defined because status updates are async
    interface TrackerListener {
        fun onStatusResponse(trackerOrderStatus: TrackerOrderStatus)
        fun onStatusChangedResponse(trackerOrderStatus: TrackerOrderStatus)
        fun onStatusInvalidToPoll()
        fun onFailure()
    }

    /**
     * Seeded from the constructor so the first poll fires onStatusChangedResponse only if its
     * orderStatus differs; when null, the first poll always counts as changed.
     */
    var lastKnownOrderStatus: TrackerOrderStatus? = trackerOrderStatus

    /**
     * Prefers the passed status's key over trackerInfo's. Every successful status overwrites it,
     * which moves later polls off the phone lookup once a store id is also known.
     */
    private var orderKey: String? =
        if (trackerOrderStatus != null) trackerOrderStatus.orderKey else trackerInfo.orderKey

    /**
     * Non-null only between startPolling and stopPolling; a queued run that fires while it is null
     * does nothing.
     */
    private var trackerListener: TrackerListener? = null

    /**
     * Volatile because the coroutine reads it on the background scope while stopPolling increments
     * it on the caller's thread.
     */
    @Volatile
    private var pollingGeneration: Int = 0

    /**
     * A no-argument Handler binds to the creating thread's Looper, so each run of pollingRunnable
     * executes on that thread.
     */
    private val pollingHandler = Handler()
    private val pollingRunnable = Runnable {
        if (trackerListener == null) {
            return@Runnable
        }

        // Captured before the fetch starts. If stopPolling moves the counter from 0 to 1 while the
        // fetch runs, the result is dropped even if startPolling has been called again since.
        val generation = pollingGeneration
        bgViewModelScope.launch {
            val trackerStatus = getTrackerStatus()
            if (generation != pollingGeneration) {
                return@launch
            }
            if (trackerStatus == null) {
                handleTrackerResponseFailure()
            } else {
                handleTrackerResponseSuccess(trackerStatus)
            }
        }
    }
    private var retryCount: Int = 0

    /**
     * Two steps, and a null from either one yields null, which the runnable treats as a failed
     * poll.
     */
    private suspend fun getTrackerStatus(): TrackerOrderStatus? {

        val trackerOrderInfo: TrackerOrderInfo? =
            if (!StringUtil.isBlank(orderKey) && !StringUtil.isBlank(trackerInfo.storeId)) {
                TrackerUtil.getTrackerOrderInfo(
                    trackerInfo.storeId!!,
                    orderKey!!,
                    trackerInfo.pulseOrderGuid
                )
            } else {
                trackOrderByPhone()
            }

        return if (trackerOrderInfo == null) {
            null
        } else {
            trackOrderByTrackerInfo(trackerOrderInfo)
        }
    }

    /**
     * Example: with retryCount at 9 the poll is retried and the count becomes 10; the next failure
     * reaches the else branch and stops polling.
     */
    private fun handleTrackerResponseFailure() {

        LogUtil.d(TAG, "Tracker status response failed")
        if (retryCount < RETRY_MAX_COUNT) {
            LogUtil.d(TAG, "Will Retry Again: RetryCount: $retryCount")
            retryCount++
            pollingHandler.postDelayed(pollingRunnable, LONG_WAIT)
        } else {
            LogUtil.d(TAG, "Will not Retry Again: Max reached")
            trackerListener?.onFailure()
        }

    }

    private fun isDriverStatusAvailable(status: TrackerOrderStatus): Boolean {
        return status.orderStatus == OrderStatus.OUT_THE_DOOR
                && (status.deliveryStatus != DeliveryStatus.UNKNOWN)
    }

    /**
     * The listener is notified before the next run is scheduled, and lastKnownOrderStatus is
     * updated last so isStatusChanged compares against the previous poll.
     */
    private fun handleTrackerResponseSuccess(trackerStatus: TrackerOrderStatus) {

        LogUtil.d(TAG, "Order Status Valid ${trackerStatus.orderStatus.name}")

        if (isStatusChanged(trackerStatus)) {
            trackerListener?.onStatusChangedResponse(trackerStatus)
        }
        trackerListener?.onStatusResponse(trackerStatus)

        // A known status resets the retry count; an UNKNOWN one counts as a failed poll below.
        if (trackerStatus.orderStatus !== OrderStatus.UNKNOWN) {
            retryCount = 0
        }

        // WAITING repolls after 10 s. Valid statuses repoll after 20 s when driver data is
        // available and after 30 s otherwise.
        if (trackerStatus.orderStatus == OrderStatus.WAITING) {
            pollingHandler.postDelayed(pollingRunnable, SHORT_WAIT)
        } else if (isValidOrderStatus(trackerStatus)) {
            pollingHandler.postDelayed(
                pollingRunnable,
                if (isDriverStatusAvailable(trackerStatus)) DRIVER_TRACKING_WAIT else LONG_WAIT
            )
        } else if (trackerStatus.orderStatus === OrderStatus.UNKNOWN) {
            // Because retryCount was not reset above, ten UNKNOWN responses in a row escalate to
            // onFailure just as request failures do.
            handleTrackerResponseFailure()
        } else {
            // Nothing is reposted here, so polling ends, for example for FUTURE on a non-carside
            // order.
            trackerListener?.onStatusInvalidToPoll()
        }

        //reset last known status
        lastKnownOrderStatus = trackerStatus
    }

    /**
     * Only orderStatus is compared, so a change in deliveryStatus alone does not count as a
     * change.
     */
    private fun isStatusChanged(currentTrackerStatus: TrackerOrderStatus): Boolean {
        var isStatusChanged = true
        if (lastKnownOrderStatus != null) {
            val previousStatus = lastKnownOrderStatus!!.orderStatus
            val currentStatus = currentTrackerStatus.orderStatus
            if (previousStatus == currentStatus) {
                isStatusChanged = false
            }
        }
        return isStatusChanged
    }

    private fun isValidOrderStatus(trackerStatus: TrackerOrderStatus): Boolean {
        return when (trackerStatus.orderStatus) {
            OrderStatus.BEING_MADE,
            OrderStatus.IN_THE_OVEN,
            OrderStatus.ON_THE_RACK,
            OrderStatus.OUT_THE_DOOR
            -> {
                true
            }
            //carside orders can be in future status and they can still poll.
            OrderStatus.FUTURE -> {
                trackerInfo.serviceMethod == ServiceMethod.CARSIDE
            }
            else -> false
        }
    }

    /**
     * The list is read right after execute(), so only results delivered to the callback during
     * execute() are seen; otherwise it is still empty.
     */
    private suspend fun trackOrderByPhone(): TrackerOrderInfo? = suspendCoroutine { continuation ->
        val orderTrackInfoByPhoneV2 = DominosSDK.getManagerFactory()
            .getTrackerManager(session)
            .getOrderTrackInfoByPhoneV2(trackerInfo.phoneNumber, trackerInfo.extension)

        //the status here is 0 if the phone number has succeeded
        if (orderTrackInfoByPhoneV2.status != 0) {
            continuation.resume(null)
        } else {
            val response: PhoneTrackerResponse = PhoneTrackerResponse()
            orderTrackInfoByPhoneV2.setCallback(response).execute()

            //when order id and store Id has been provided, find the order by order id.
            val trackerOrderInfo: TrackerOrderInfo? =
                if (!StringUtil.isBlank(trackerInfo.orderId) && !StringUtil.isBlank(trackerInfo.storeId)) {
                    // Both orderId and storeId must match. If nothing matches, find returns null
                    // and the poll counts as failed.
                    response.orderInfoList.find { orderInfo ->
                        orderInfo.orderId!!.contentEquals(trackerInfo.orderId!!)
                                && trackerInfo.storeId!!.contentEquals(orderInfo.storeId)
                    }
                } else {
                    //get the latest order
                    TrackerUtil.getLatestTrackOrderInfo(response.orderInfoList)
                }
            continuation.resume(trackerOrderInfo)
        }
    }

    /**
     * On success, the key, store id and pulse GUID are written back into the shared trackerInfo,
     * so the next getTrackerStatus takes the direct lookup path.
     */
    private suspend fun trackOrderByTrackerInfo(
        trackerOrderInfo: TrackerOrderInfo,
    ): TrackerOrderStatus? = suspendCoroutine { continuation ->
        DominosSDK.getManagerFactory().getTrackerManager(session)
            .trackOrderByTrackInfoV2(trackerOrderInfo)
            .setCallback(object : TrackerOrderStatusCallback {
                override fun onTrackerSuccess(orderStatus: TrackerOrderStatus) {
                    orderKey = orderStatus.orderKey
                    trackerInfo.orderKey = orderStatus.orderKey
                    trackerInfo.storeId = orderStatus.storeId
                    trackerInfo.pulseOrderGuid = orderStatus.pulseOrderGuid
                    continuation.resume(orderStatus)
                }

                override fun onTrackerFailure() {
                    continuation.resume(null)
                }
            })
            .execute()
    }

    /**
     * The first run is posted with no delay. Neither retryCount nor the generation is reset here.
     */
    fun startPolling(trackerListener: TrackerListener) {
        this.trackerListener = trackerListener
        pollingHandler.post(pollingRunnable)
    }

    /**
     * Clearing the listener alone is not enough: a fetch in flight during a stop followed by a
     * start would still post, and the handlers would start a second polling chain alongside the
     * new one.
     */
    fun stopPolling() {
        this.trackerListener = null
        pollingGeneration++
        // Advancing the generation also covers a fetch that is already in flight. Its result is
        // dropped and posts no further run.
        pollingHandler.removeCallbacks(pollingRunnable)
    }

    /**
     * Failure and no-orders callbacks leave the list empty, so the caller finds no order in either
     * case.
     */
    inner class PhoneTrackerResponse : TrackerOrderInfoCallback {
        internal var orderInfoList: List<TrackerOrderInfo> = emptyList()

        override fun onTrackerSuccess(list: List<TrackerOrderInfo>) {
            orderInfoList = list
        }

        override fun onTrackerFailure() {}
        override fun onTrackerNoOrdersFound() {}
    }

}
