/*
 * Checks TrackerStatusUtil under Robolectric, which supplies the app's string resources. It covers
 * the stage number each order status maps to, and the status text chosen from order status,
 * service method and delivery status.
 */
package com.bralenor.utils

import android.app.Application
import ca.vallerel.R
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.DeliveryStatus
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The tracker's status-to-stage mapping and the status line drawn from it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackerStatusUtilTest {

    private fun status(order: OrderStatus?, method: ServiceMethod = ServiceMethod.DELIVERY, delivery: DeliveryStatus? = null) =
        TrackerOrderStatus().apply {
            orderStatus = order
            serviceMethod = method
            deliveryStatus = delivery
        }

    @Test
    fun eachOrderStatusMapsToItsTrackerStage() {
        // Stages run from 1 to 7; null, WAITING, FUTURE and UNKNOWN all share stage 1, before the
        // order is being made.
        val stages = listOf(
            null to 1, OrderStatus.WAITING to 1, OrderStatus.FUTURE to 1, OrderStatus.UNKNOWN to 1,
            OrderStatus.BEING_MADE to 2, OrderStatus.IN_THE_OVEN to 3, OrderStatus.ON_THE_RACK to 4,
            OrderStatus.OUT_THE_DOOR to 5, OrderStatus.COMPLETE to 6, OrderStatus.CANCELLED to 7
        )
        stages.forEach { (order, stage) -> assertEquals("$order", stage, TrackerStatusUtil.getTrackerStateNumber(status(order))) }
        // A null status object, not only a null order status, also gives stage 1.
        assertEquals(1, TrackerStatusUtil.getTrackerStateNumber(null))
    }

    @Test
    fun statusLineFollowsServiceMethodAndDriverTracking() {
        val context = RuntimeEnvironment.getApplication()
        fun text(s: TrackerOrderStatus, phone: String? = null) = TrackerStatusUtil.getNewTrackerStatusText(s, context, phone)

        // On the rack, a carside order reads as ready, while the default delivery order reads as
        // in quality check.
        assertEquals(context.getString(R.string.tracker_status_ready), text(status(OrderStatus.ON_THE_RACK, ServiceMethod.CARSIDE)))
        assertEquals(context.getString(R.string.tracker_status_quality_check), text(status(OrderStatus.ON_THE_RACK)))
        // Out the door with an UNKNOWN delivery status shows GPS tracking unavailable; once the
        // driver has left the store it shows the delivery line.
        assertEquals(context.getString(R.string.tracker_gps_tracking_unavailable), text(status(OrderStatus.OUT_THE_DOOR, delivery = DeliveryStatus.UNKNOWN)))
        assertEquals(context.getString(R.string.tracker_status_delivery), text(status(OrderStatus.OUT_THE_DOOR, delivery = DeliveryStatus.LEFT_STORE)))
        // A cancelled order's text has the phone number passed in formatted into the resource
        // string.
        assertEquals(context.getString(R.string.tracker_status_cancelled_call, "5551234567"), text(status(OrderStatus.CANCELLED), "5551234567"))
        // CARSIDE counts as carryout and HOTSPOT does not.
        assertEquals(true, TrackerStatusUtil.isCarryout(ServiceMethod.CARSIDE))
        assertEquals(false, TrackerStatusUtil.isCarryout(ServiceMethod.HOTSPOT))
    }
}
