/*
 * Checks TrackerUtil's helpers: building tracker order info whose track path carries store, order
 * key and guid, reading the key back out of that path, picking the latest order, and spotting a
 * donation product.
 */
package com.bralenor.tracker

import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

/** The order-info rules the tracker polls with and the phone lookup picks from. */
class TrackerUtilTest {

    @Test
    fun trackPathCarriesStoreAndOrderKeyAndGivesTheKeyBack() {
        val info = TrackerUtil.getTrackerOrderInfo("8001", "KEY42", "GUID-1")
        assertEquals("stores/8001/orders/KEY42?pulseOrderGuid=GUID-1", info.actions.track)
        assertEquals("8001", info.storeId)
        assertEquals("KEY42", TrackerUtil.getOrderKeyFromTrackerAction(info.actions))
        // With a null guid the key still comes back, so the extraction does not need the query
        // part.
        assertEquals("KEY42", TrackerUtil.getOrderKeyFromTrackerAction(TrackerUtil.getTrackerOrderInfo("8001", "KEY42", null).actions))
        assertNull(TrackerUtil.getOrderKeyFromTrackerAction(null))
    }

    @Test
    fun latestOrderIsAnOpenOneElseTheLastCompleted() {
        // Builds an order completed at the given epoch milliseconds, or an open one when null.
        fun order(id: String, done: Long?) = TrackerOrderInfo().apply { orderId = id; orderTakeCompleteTime = done?.let { Date(it) } }
        // With no open order the latest completion wins: b at 5000 beats c at 3000 and a at 1000,
        // whatever the list order.
        assertEquals("b", TrackerUtil.getLatestTrackOrderInfo(listOf(order("a", 1_000), order("b", 5_000), order("c", 3_000)))?.orderId)
        // An open order wins even over a later completed one.
        assertEquals("open", TrackerUtil.getLatestTrackOrderInfo(listOf(order("a", 9_000), order("open", null)))?.orderId)
        assertNull(TrackerUtil.getLatestTrackOrderInfo(emptyList()))
    }

    @Test
    fun donationIsSeenInThePlacedOrdersProducts() {
        fun orderWith(code: String) = OrderDTO().apply { products = listOf(OrderProduct().apply { variantCode = code }) }
        assertTrue(TrackerUtil.isStJudeDonationMade(orderWith("STJUDERU"), null))
        assertFalse(TrackerUtil.isStJudeDonationMade(orderWith("14SCREEN"), null))
        assertFalse(TrackerUtil.isStJudeDonationMade(null, null))
    }
}
