package com.bralenor.remote.contoller

import android.content.Context
import android.content.Intent
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.TrackerUtil

/**
 * Keeps the app's extensions (widgets, companion screens) up to date with an order: it loads the
 * order's tracker status and broadcasts it, inside this app's package only, as
 * [ACTION_TRACKER_STATUS] with the status under [EXTRA_TRACKER_ORDER_STATUS].
 */
class RemoteOrderManager(private val context: Context, private val session: MobileAppSession) {

    companion object {
        private val TAG = RemoteOrderManager::class.java.simpleName
        const val ACTION_TRACKER_STATUS = "ca.vallerel.intent.TRACKER_STATUS"
        const val EXTRA_TRACKER_ORDER_STATUS = "EXTRA_TRACKER_ORDER_STATUS"
    }

    /** Does nothing without an order key and a store. */
    fun sendTrackerStatusToExtensions(trackerInfo: TrackerInfo?) {
        val storeId = trackerInfo?.storeId
        val orderKey = trackerInfo?.orderKey
        if (storeId.isNullOrBlank() || orderKey.isNullOrBlank()) {
            return
        }
        DominosSDK.getManagerFactory().getTrackerManager(session)
            .trackOrderByTrackInfoV2(TrackerUtil.getTrackerOrderInfo(storeId, orderKey, trackerInfo.pulseOrderGuid))
            .setCallback(object : TrackerOrderStatusCallback {
                override fun onTrackerSuccess(orderStatus: TrackerOrderStatus) {
                    context.sendBroadcast(
                        Intent(ACTION_TRACKER_STATUS)
                            .setPackage(context.packageName)
                            .putExtra(EXTRA_TRACKER_ORDER_STATUS, orderStatus),
                    )
                }

                override fun onTrackerFailure() {
                    LogUtil.e(TAG, "No tracker status for order $orderKey")
                }
            })
            .execute()
    }
}
