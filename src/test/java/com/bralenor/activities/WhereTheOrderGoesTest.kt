package com.bralenor.activities

import android.Manifest
import android.content.Context
import android.location.Location
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ca.vallerel.R
import com.bralenor.coupon.activity.CouponsActivity
import com.bralenor.coupon.homecoupon.HomeCouponFlowActivity
import com.bralenor.dialogs.HotspotTermsDialogFragment
import com.bralenor.dialogs.LimitedPPDDialog
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.Factory
import com.bralenor.fragments.HotspotLocatorFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Answers.RETURNS_DEFAULTS
import org.mockito.Answers.RETURNS_MOCKS
import org.mockito.ArgumentCaptor
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockStatic
import org.mockito.Mockito.verify
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Issue 10, jobs 1 to 3, from the home screen the start shows, against the replacement service:
 * carryout finds the city's stores nearest first and starts the order at the chosen one; delivery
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
        val home = startToHome()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The device's stand-ins: its fused location answers the position once given; the map
        // (a renderer) keeps each marker the code adds and the tag the code gives it.
        val position = TaskCompletionSource<Location>()
        val device = mock(FusedLocationProviderClient::class.java) { if (it.method.name == "getLastLocation") position.task else null }
        val markers = mutableListOf<Marker>()
        val map = mock(GoogleMap::class.java) { call ->
            when (call.method.name) {
                "addMarker" -> marker(call.getArgument(0)).also { markers += it }
                "getUiSettings" -> mock(UiSettings::class.java)
                "getCameraPosition" -> CameraPosition.fromLatLngZoom(LatLng(43.6415, -79.3790), 15f)
                else -> RETURNS_DEFAULTS.answer(call)
            }
        }
        mockStatic(LocationServices::class.java).use { services ->
            services.`when`<FusedLocationProviderClient> { LocationServices.getFusedLocationProviderClient(any(Context::class.java)) }.thenReturn(device)
            // The camera and icon factories are set up by the Maps service on a device; here they answer mocks.
            mockStatic(CameraUpdateFactory::class.java, RETURNS_MOCKS).use { mockStatic(BitmapDescriptorFactory::class.java, RETURNS_MOCKS).use {
                home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu.findItem(R.id.nav_coupons))
                val flow = next(home, HomeCouponFlowActivity::class.java)!!
                flow.findViewById<View>(R.id.home_coupon_sm_button_hotspot).performClick()
                val hotspots = next(flow, HotspotActivity::class.java)!!
                hotspots.findViewById<View>(R.id.hotspot_info_bt_find_nearby).performClick()
                var locator: HotspotLocatorFragment? = null
                waitFor { locator = hotspots.supportFragmentManager.findFragmentByTag(HotspotLocatorFragment.TAG) as? HotspotLocatorFragment; locator?.view != null }
                val screen = locator!!.requireView()
                (locator!!.childFragmentManager.findFragmentByTag(LimitedPPDDialog::class.java.name) as DialogFragment).requireView()
                    .findViewById<View>(R.id.limited_ppd_btn_find).performClick()
                locator!!.onMapReady(map)
                position.setResult(Location("fused").apply { latitude = 43.6415; longitude = -79.3790 })
                // Only the spot within reach of the user is listed.
                assertTrue(waitFor { markers.isNotEmpty() })
                assertEquals(listOf("H1"), markers.map { it.tag })
                val taps = ArgumentCaptor.forClass(GoogleMap.OnMarkerClickListener::class.java)
                verify(map).setOnMarkerClickListener(taps.capture())
                taps.value.onMarkerClick(markers[0])
                assertTrue(screen.findViewById<TextView>(R.id.hotspot_locator_tv_name).text.contains("HARBOURFRONT PARK"))
                screen.findViewById<View>(R.id.hotspot_locator_button_choose_this).performClick()
                waitFor { locator!!.childFragmentManager.findFragmentByTag(HotspotTermsDialogFragment.TAG)?.view != null }
                (locator!!.childFragmentManager.findFragmentByTag(HotspotTermsDialogFragment.TAG) as DialogFragment).requireView()
                    .findViewById<View>(R.id.hotspot_terms_button_got_it).performClick()
                next(hotspots, CouponsActivity::class.java, false)
            } }
        }
        assertEquals(ServiceMethod.HOTSPOT, session.orderData.serviceMethod)
        assertEquals("H1", session.orderData.deliveryHotspot.id)
        assertEquals("10101", session.storeID)
    }

    /** A marker as the map keeps it: the options it was added with and the tag the code sets. */
    private fun marker(options: MarkerOptions): Marker {
        var tag: Any? = null
        return mock(Marker::class.java) { call ->
            when (call.method.name) {
                "setTag" -> { tag = call.getArgument(0); null }
                "getTag" -> tag
                "getPosition" -> options.position
                "getTitle" -> options.title
                else -> RETURNS_DEFAULTS.answer(call)
            }
        }
    }
}
