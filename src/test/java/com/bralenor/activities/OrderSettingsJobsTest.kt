package com.bralenor.activities

import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import android.os.Looper
import com.bralenor.cart.CartMainActivity
import com.bralenor.factory.Factory
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import ca.vallerel.R
import com.bralenor.ordersettings.activities.OrderSettingsActivity
import com.bralenor.ecommerce.order.util.DateTimeUtil
import java.time.LocalDate
import java.time.ZoneId
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From a carryout order started at the nearest Toronto store: the order
 * settings the cart opens show the order's store, change its timing to a later slot the store
 * still has room for, swap the order to delivery and open the store's map; from an Ottawa
 * delivery, they change the address through the address screens. On a device in another
 * time zone, order timing starts at the store's business date.
 */
@RunWith(RobolectricTestRunner::class)
class OrderSettingsJobsTest {
    private lateinit var server: stubs.server.ReplacementServer
    private val session get() = Factory.appManager.session

    @Before
    fun setUp() { server = startServer() }

    @After
    fun tearDown() = server.stop()

    private fun orderSettings(): OrderSettingsActivity {
        val locator = startCarryout()
        locator.startActivity(Intent(locator, OrderSettingsActivity::class.java))
        val settings = next(locator, OrderSettingsActivity::class.java)!!
        waitFor { settings.findViewById<View>(R.id.orderSettingsInfoAddressText) != null }
        assertTrue(settings.findViewById<TextView>(R.id.orderSettingsInfoAddressText).text.contains("Toronto"))
        return settings
    }

    /** On a device whose date is not the store's, order timing starts at the store's business date, with "Now". */
    @Test
    fun timingStartsAtTheStoresDateOnADeviceInAnotherZone() {
        val store = LocalDate.now(ZoneId.of("America/Toronto"))
        val device = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone(listOf("Pacific/Kiritimati", "Etc/GMT+12").first { LocalDate.now(ZoneId.of(it)) != store }))
        try {
            val settings = orderSettings()
            settings.findViewById<View>(R.id.orderSettingsInfoChangeTiming).performClick()
            val timing = timingFrom(settings)
            val times = timing.findViewById<Spinner>(R.id.order_timing_spinner_time)
            waitFor { times.count > 0 }
            assertEquals(store.toString(), DateTimeUtil.formatToApiDate(timing.findViewById<Spinner>(R.id.order_timing_spinner_date).getItemAtPosition(0) as String))
            assertEquals(timing.getString(R.string.order_timing_now), times.getItemAtPosition(0))
        } finally {
            TimeZone.setDefault(device)
        }
    }

    /** On a 24-hour phone, today's slots after the store's future-order delay are offered. */
    @Test
    fun timingOffersTodaysLaterSlotsOnA24HourPhone() {
        val toronto = ZoneId.of("America/Toronto")
        val noon = LocalDate.now(toronto).atTime(12, 0).atZone(toronto).toInstant().toEpochMilli()
        server.state.clock = { noon }
        ShadowSettings.set24HourTimeFormat(true)
        val settings = orderSettings()
        settings.findViewById<View>(R.id.orderSettingsInfoChangeTiming).performClick()
        val times = timingFrom(settings).findViewById<Spinner>(R.id.order_timing_spinner_time)
        assertTrue(waitFor { times.count > 1 })
        assertEquals("12:45", times.getItemAtPosition(1))
    }

    @Test
    fun timingTakesALaterSlot() {
        val settings = orderSettings()
        tapText(settings.findViewById(R.id.orderSettingsInfoChangeTiming), "Set order time")
        val timing = timingFrom(settings)
        val times = timing.findViewById<Spinner>(R.id.order_timing_spinner_time)
        pickDay(timing, 1)
        times.setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        timing.findViewById<View>(R.id.order_timing_button_use_future_order).performClick()
        next(timing, CartMainActivity::class.java, false)
        assertTrue(session.orderData.futureOrderTime.isNotBlank())
    }

    @Test
    fun returnToCartLeavesTheSettings() {
        val settings = orderSettings()
        tapText(settings.findViewById(R.id.orderSettingsInfoReturnToCart), "Return to cart")
        assertTrue(settings.isFinishing)
    }

    @Test
    fun serviceMethodSwapsToDelivery() {
        val settings = orderSettings()
        tapText(settings.findViewById(R.id.orderSettingsSwapServiceMethodFragment), settings.getString(R.string.service_switch_to_delivery))
        next(settings, AddressTypeActivity::class.java, false)
    }

    /** A delivery order's address is changed through the address screens: the store that delivers there takes the order. */
    @Test
    fun theAddressIsEditedThroughTheAddressScreens() {
        val delivery = startDelivery()
        delivery.startActivity(Intent(delivery, OrderSettingsActivity::class.java))
        val settings = next(delivery, OrderSettingsActivity::class.java)!!
        waitFor { settings.findViewById<View>(R.id.orderSettingsInfoEditImage) != null }
        settings.findViewById<View>(R.id.orderSettingsInfoEditImage).performClick()
        val moved = deliverTo(next(settings, AddressTypeActivity::class.java)!!, "14 Front Street West", "Toronto", "M5J 1E6")
        next(moved, com.bralenor.product.menu.activites.MenuActivity::class.java, false)
        assertEquals("10101", session.storeID)
        assertEquals("Toronto", session.currentDeliveryAddress.city)
    }

    @Test
    fun theStoreMapOpensFromTheStoreInfo() {
        val settings = orderSettings()
        settings.findViewById<View>(R.id.storeInfoMapClickContainer).performClick()
        val map = next(settings, MapActivity::class.java)!!
        // Turned, the map screen still shows its map (a second copy of it is turned here).
        val turned = org.robolectric.Robolectric.buildActivity(MapActivity::class.java, map.intent).setup().recreate().get()
        assertTrue(turned.supportFragmentManager.fragments.single { it is com.bralenor.fragments.map.GoogleMapFragment }.view?.isShown == true)
        assertEquals(43.6426, map.intent.getParcelableExtra<com.google.android.gms.maps.model.LatLng>(MapActivity.EXTRA_LAT_LNG)!!.latitude, 1e-4)
    }
}
