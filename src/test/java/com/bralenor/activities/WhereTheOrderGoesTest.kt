package com.bralenor.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.cart.CartMainActivity
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.Factory
import com.bralenor.helper.CartHelper
import com.bralenor.helper.MenuHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From the home screen the start shows, against the replacement service:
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
        val coupons = startHotspot()
        // A spot order is a delivery to the spot (the first commit's reading of a hotspot order).
        assertEquals(ServiceMethod.DELIVERY, session.orderData.serviceMethod)
        assertEquals("H1", session.orderData.deliveryHotspot.id)
        assertEquals("10101", session.storeID)
        // The store's coupons list the five it offers for delivery.
        val list = { coupons.findViewById<RecyclerView>(R.id.store_coupons_rv_coupon_list)?.adapter }
        waitFor { (list()?.itemCount ?: 0) > 0 }
        assertEquals(5, list()!!.itemCount)
    }

    /** A spot order's cart names the spot on its top line, and keeps 9001 (two medium pizzas) once a second pizza completes it. */
    @Test
    fun aSpotOrdersCartNamesTheSpotAndKeepsTheCouponItsPizzasComplete() {
        val coupons = startHotspot()
        CartHelper(session).addProductline(MenuHelper(session).createProductLineFromVariantCode("12SCREEN"))
        CartHelper(session).addCouponToOrder(MenuHelper(session).getCoupon("9001"))
        coupons.startActivity(Intent(coupons, CartMainActivity::class.java))
        val cart = next(coupons, CartMainActivity::class.java)!!
        assertEquals("Harbourfront Park", cart.findViewById<TextView>(R.id.addressLineTextView).text.toString())
        cart.findViewById<LinearLayout>(R.id.cart_ll_product_item_container).getChildAt(0).findViewById<Spinner>(R.id.product_line_view_spinner).setSelection(1)
        waitFor { (session.orderData.amountsBreakdown?.savings ?: 0.0) > 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("9001"), session.orderCoupons.map { it.couponCode })
    }
}
