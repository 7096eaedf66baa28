package com.bralenor.activities

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import ca.vallerel.R
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.Factory
import com.bralenor.fragments.address.AddressBaseFragment
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.views.LabelTextFieldView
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

    /** Clicks a home button and opens the screen it starts. */
    private fun <T : Activity> fromHome(button: Int, screen: Class<T>): T {
        val home = startToHome()
        home.findViewById<View>(button).performClick()
        return next(home, screen)!!
    }

    @Test
    fun carryoutStartsAtTheChosenStore() {
        assertEquals(2, startCarryout("Toronto").findViewById<LinearLayout>(R.id.store_list_ll_stores).childCount)
        assertEquals(ServiceMethod.CARRYOUT, session.orderData.serviceMethod)
        assertEquals("10101", session.storeID)
    }

    @Test
    fun deliveryFindsTheStoreThatDeliversToTheAddress() {
        val types = fromHome(R.id.fragment_new_home_btn_delivery, AddressTypeActivity::class.java)
        types.findViewById<View>(R.id.address_type_button_house).performClick()
        val delivery = next(types, DeliveryActivity::class.java)!!
        val form = delivery.supportFragmentManager.findFragmentByTag(AddressBaseFragment.TAG)!!.requireView()
        mapOf(
            R.id.address_form_cv_street to "120 Sussex Drive", R.id.address_form_cv_city to "Ottawa",
            R.id.address_form_cv_region to "ON", R.id.address_form_cv_postal_code to "K1N 5Y3",
        ).forEach { (field, value) -> form.findViewById<LabelTextFieldView>(field).setValue(value) }

        delivery.findViewById<View>(R.id.delivery_button_continue).performClick()
        next(delivery, MenuActivity::class.java, false)
        assertEquals(ServiceMethod.DELIVERY, session.orderData.serviceMethod)
        assertEquals("20201", session.storeID)
    }
}
