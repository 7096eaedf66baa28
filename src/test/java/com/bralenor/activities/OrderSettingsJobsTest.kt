package com.bralenor.activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.ordersettings.activities.OrderSettingsActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issue 10, job 5, from a carryout order started at the nearest Toronto store: the order settings
 * the cart opens show the order's store and swap the order to delivery.
 */
@RunWith(RobolectricTestRunner::class)
class OrderSettingsJobsTest {
    private lateinit var server: stubs.server.ReplacementServer

    @Before
    fun setUp() { server = startServer() }

    @After
    fun tearDown() = server.stop()

    @Test
    fun serviceMethodSwapsToDelivery() {
        val locator = startCarryout()
        locator.startActivity(Intent(locator, OrderSettingsActivity::class.java))
        val settings = next(locator, OrderSettingsActivity::class.java)!!
        waitFor { settings.findViewById<View>(R.id.orderSettingsInfoAddressText) != null }
        assertTrue(settings.findViewById<TextView>(R.id.orderSettingsInfoAddressText).text.contains("Toronto"))
        tapText(settings.findViewById(R.id.orderSettingsSwapServiceMethodFragment), settings.getString(R.string.service_switch_to_delivery))
        next(settings, AddressTypeActivity::class.java, false)
    }
}
