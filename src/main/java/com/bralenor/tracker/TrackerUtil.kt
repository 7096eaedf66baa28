package com.bralenor.tracker

import com.bralenor.ecommerce.order.manager.impl.Session
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo
import java.util.Date

/**
 * Tracker helpers: the order-info a status request is made from, the order key inside a track
 * path, and the web root the tracker pages load from.
 */
object TrackerUtil {

    /** Track path relative to the tracker service, the one [orderKeyFromTrackPath] reads back. */
    private const val TRACK_PATH = "stores/%s/orders/%s"
    private const val ORDER_KEYS_SEGMENT = "/orders/"
    private const val ST_JUDE_CODE = "STJUDE"

    @JvmStatic
    fun getTrackerOrderInfo(storeId: String, orderKey: String, pulseOrderGuid: String?): TrackerOrderInfo {
        var track = String.format(TRACK_PATH, storeId, orderKey)
        if (!pulseOrderGuid.isNullOrBlank()) {
            track += "?pulseOrderGuid=$pulseOrderGuid"
        }
        return TrackerOrderInfo().apply {
            this.storeId = storeId
            this.actions = TrackerOrderInfo.Actions().apply { this.track = track }
        }
    }

    /**
     * The most recent order of a phone lookup: an order not completed yet counts as newer than
     * any completed one.
     */
    @JvmStatic
    fun getLatestTrackOrderInfo(orderInfoList: List<TrackerOrderInfo>?): TrackerOrderInfo? =
        orderInfoList?.maxByOrNull { it.orderTakeCompleteTime ?: Date(Long.MAX_VALUE) }

    @JvmStatic
    fun getOrderKeyFromTrackerAction(actions: TrackerOrderInfo.Actions?): String? =
        orderKeyFromTrackPath(actions?.track)

    @JvmStatic
    fun orderKeyFromTrackPath(track: String?): String? {
        if (track == null) return null
        val start = track.indexOf(ORDER_KEYS_SEGMENT)
        if (start < 0) return null
        return track.substring(start + ORDER_KEYS_SEGMENT.length).substringBefore('?').substringBefore('/')
    }

    @JvmStatic
    fun getRootURLForWebSite(): String = ConfigProvider.getRootURL()

    /** True when the placed order holds a donation product. */
    @JvmStatic
    fun isStJudeDonationMade(orderDto: OrderDTO?, session: Session?): Boolean {
        val products = orderDto?.products ?: session?.orderProducts ?: return false
        return products.any { it.variantCode?.contains(ST_JUDE_CODE, ignoreCase = true) == true }
    }
}
