package com.bralenor.ecommerce.order.manager.impl

import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.store.StoreProfile
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rule under a hotspot order: the store takes it while its hotspot service
 * is open or, when it names no hotspot service, while its delivery is.
 */
class ServiceAvailabilityRulesTest {
    private fun store(vararg open: Pair<String, Boolean>) = StoreProfile().apply { serviceIsOpen = mapOf(*open) }

    @Test
    fun aHotspotOrderNeedsTheStoresHotspotServiceOrElseItsDeliveryOpen() {
        assertTrue(OrderSessionManager.isServiceOpen(store("Delivery" to true, "Carryout" to false), ServiceMethod.HOTSPOT))
        assertFalse(OrderSessionManager.isServiceOpen(store("Delivery" to false, "Carryout" to true), ServiceMethod.HOTSPOT))
        assertFalse(OrderSessionManager.isServiceOpen(store("Hotspot" to false, "Delivery" to true), ServiceMethod.HOTSPOT))
    }
}
