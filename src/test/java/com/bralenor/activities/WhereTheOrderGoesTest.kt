package com.bralenor.activities

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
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
 * Issue 10, jobs 1 to 3, from the home screen the start shows, against the replacement service:
 * carryout lists the city's stores by distance and starts the order at the chosen one; delivery
 * takes a house address, finds the store that delivers there and starts the order; a customer who
 * signs in on the way is offered the saved address, which starts the order at its store; hotspot
 * lists the spots near the position the device gives and starts the order at the one picked on the
 * map (the map and the fused location are Mockito stand-ins: a renderer and a device).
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
        val rows = startCarryout("Toronto").findViewById<LinearLayout>(R.id.store_list_ll_stores)
        // Each store at its distance from the city searched, nearest first.
        assertEquals(listOf("0.4", "7.9"), (0 until rows.childCount).map {
            rows.getChildAt(it).findViewById<TextView>(R.id.store_list_item_tv_details).text.split(" · ").last().substringBefore(' ') })
        assertEquals(ServiceMethod.CARRYOUT, session.orderData.serviceMethod)
        assertEquals("10101", session.storeID)
    }

    @Test
    fun deliveryFindsTheStoreThatDeliversToTheAddress() {
        startDelivery()
        assertEquals(ServiceMethod.DELIVERY, session.orderData.serviceMethod)
        assertEquals("20201", session.storeID)
    }

    @Test
    fun signedInCustomerDeliversToASavedAddress() {
        val home = startToHome()
        home.findViewById<View>(R.id.fragment_new_home_btn_delivery).performClick()
        val types = next(home, AddressTypeActivity::class.java)!!
        signIn(types, R.id.address_type_button_sign_in)
        val saved = next(types, SavedAddressActivity::class.java)!!
        saved.findViewById<LinearLayout>(R.id.saved_address_ll_addresses).getChildAt(0).performClick()
        next(saved, com.bralenor.product.menu.activites.MenuActivity::class.java, false)
        assertEquals(ServiceMethod.DELIVERY, session.orderData.serviceMethod)
        assertEquals("10101", session.storeID)
    }

    @Test
    fun hotspotOrderStartsAtASpotPickedNearTheUser() {
        startHotspot()
        assertEquals(ServiceMethod.HOTSPOT, session.orderData.serviceMethod)
        assertEquals("H1", session.orderData.deliveryHotspot.id)
        assertEquals("10101", session.storeID)
    }
}
