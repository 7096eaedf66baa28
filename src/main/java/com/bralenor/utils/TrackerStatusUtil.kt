package com.bralenor.utils

import android.content.Context
import ca.vallerel.R
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.DeliveryStatus
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus

/**
 * Order-status rules the tracker screens share: which orders are picked up, the tracker stage of
 * a status and its text.
 */
object TrackerStatusUtil {

    /** Carryout and drive-up (carside) orders are picked up at the store. */
    @JvmStatic
    fun isCarryout(serviceMethod: ServiceMethod?): Boolean =
        serviceMethod == ServiceMethod.CARRYOUT || serviceMethod == ServiceMethod.CARSIDE

    /**
     * The tracker state of a status: 1 placed, 2 prep, 3 bake, 4 quality check, 5 out for
     * delivery, 6 complete and 7 cancelled. An order not started yet, or of unknown status, is
     * placed.
     */
    @JvmStatic
    fun getTrackerStateNumber(status: TrackerOrderStatus?): Int = when (status?.orderStatus) {
        OrderStatus.BEING_MADE -> 2
        OrderStatus.IN_THE_OVEN -> 3
        OrderStatus.ON_THE_RACK -> 4
        OrderStatus.OUT_THE_DOOR -> 5
        OrderStatus.COMPLETE -> 6
        OrderStatus.CANCELLED -> 7
        else -> 1
    }

    /**
     * The status line above the tracker. A delivery on its way whose driver position is unknown
     * gets the "tracking unavailable" text; a cancelled order names the store's phone number when
     * one is given.
     */
    @JvmStatic
    fun getNewTrackerStatusText(status: TrackerOrderStatus, context: Context?, phoneNumber: String?): String {
        if (context == null) return ""
        val carryout = isCarryout(status.serviceMethod)
        return when (status.orderStatus) {
            OrderStatus.BEING_MADE -> context.getString(R.string.tracker_status_prep)
            OrderStatus.IN_THE_OVEN -> context.getString(R.string.tracker_status_bake)
            OrderStatus.ON_THE_RACK -> context.getString(
                if (carryout) R.string.tracker_status_ready else R.string.tracker_status_quality_check
            )
            OrderStatus.OUT_THE_DOOR ->
                if (status.deliveryStatus == null || status.deliveryStatus == DeliveryStatus.UNKNOWN) {
                    context.getString(R.string.tracker_gps_tracking_unavailable)
                } else {
                    context.getString(R.string.tracker_status_delivery)
                }
            OrderStatus.COMPLETE -> context.getString(
                if (carryout) R.string.tracker_description_carryout_complete else R.string.tracker_order_status_delivery_completed
            )
            OrderStatus.CANCELLED ->
                if (phoneNumber.isNullOrBlank()) context.getString(R.string.tracker_status_cancelled)
                else context.getString(R.string.tracker_status_cancelled_call, phoneNumber)
            else -> context.getString(R.string.tracker_status_placed)
        }
    }
}
