package com.bralenor.activities

import android.widget.LinearLayout
import ca.vallerel.R
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.Factory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issue 10, jobs 1 and 2, from the home screen the start shows, against the replacement service:
 * carryout finds the city's stores nearest first and starts the order at the chosen one; delivery
 * takes a house address, finds the store that delivers there and starts the order.
 */
@RunWith(RobolectricTestRunner::class)
class WhereTheOrderGoesTest {
    private lateinit var server: stubs.server.ReplacementServer
    private val session get() = Factory.appManager.session

    @Before
    fun setUp() { server = startServer() }

    @After
    fun tearDown() = server.stop()

    @Test
    fun carryoutStartsAtTheChosenStore() {
        assertEquals(2, startCarryout("Toronto").findViewById<LinearLayout>(R.id.store_list_ll_stores).childCount)
        assertEquals(ServiceMethod.CARRYOUT, session.orderData.serviceMethod)
        assertEquals("10101", session.storeID)
    }

    @Test
    fun deliveryFindsTheStoreThatDeliversToTheAddress() {
        startDelivery()
        assertEquals(ServiceMethod.DELIVERY, session.orderData.serviceMethod)
        assertEquals("20201", session.storeID)
    }
}
