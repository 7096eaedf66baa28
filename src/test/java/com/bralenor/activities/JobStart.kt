package com.bralenor.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import ca.vallerel.start.StartRunner
import com.bralenor.coupon.activity.CouponsActivity
import com.bralenor.coupon.homecoupon.HomeCouponFlowActivity
import com.bralenor.dialogs.HotspotTermsDialogFragment
import com.bralenor.dialogs.LimitedPPDDialog
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.fragments.HotspotLocatorFragment
import com.bralenor.futureorder.viewmodel.OrderTimingViewModel
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.product.menu.activites.MenuActivity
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
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.mockito.Answers.RETURNS_DEFAULTS
import org.mockito.Answers.RETURNS_MOCKS
import org.mockito.ArgumentCaptor
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockStatic
import org.mockito.Mockito.verify
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the replacement service, points the app at it and gives it a network that reaches the
 * internet.
 */
fun startServer(): stubs.server.ReplacementServer {
    val server = stubs.server.ReplacementServer()
    StartRunner.pointAppAt("http://127.0.0.1:${server.start(0)}/")
    StartRunner.connectNetwork()
    return server
}

/** Runs the main looper, with short real waits for background work, until [done] (20 rounds and at least 20 s of real time). */
fun waitFor(done: () -> Boolean): Boolean {
    val end = System.nanoTime() + 20_000_000_000L
    var round = 0
    while (round++ < 20 || System.nanoTime() < end) {
        if (done()) return true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(100)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return done()
}

/**
 * The screen [from] starts next (other screens' starts before it are passed over), built from the
 * intent it started, or only checked when not [build].
 */
fun <T : Activity> next(from: Activity, screen: Class<T>, build: Boolean = true): T? {
    val passed = mutableListOf<String?>()
    var intent: Intent? = null
    waitFor {
        generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { started ->
            (started.component?.className == screen.name).also { if (!it) passed += started.component?.className }
        }?.let { intent = it } != null
    }
    check(intent != null) {
        val shown = (from as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments?.map { "${it.javaClass.simpleName}${it.arguments?.let { a -> a.keySet().associateWith { k -> a.get(k).let { v -> (v as? com.bralenor.model.AlertInfo)?.message ?: v } } }}" }
        "${from.javaClass.simpleName} started $passed, not ${screen.name}; it shows $shown"
    }
    return if (build) Robolectric.buildActivity(screen, intent).setup().get() else null
}

/** Order timing, opened from [settings]: it loads the store again and then puts in a new picker, so a pick waits for that. */
fun timingFrom(settings: Activity): OrderTimingActivity = next(settings, OrderTimingActivity::class.java)!!.also { timing ->
    val load = ViewModelProvider(timing)[OrderTimingViewModel::class.java].loadingDataStatus
    waitFor { load.value == LoadingDataStatus.SUCCESS }
}

/**
 * Picks the day at [position] on [timing] and waits for its times. The one-argument setSelection would run the
 * listener twice here (Robolectric calls it at once, and again after layout), and the second fetch would put the time
 * back to its first row after the pick. The adapter's count is read, as the spinner's stays at the old day's until a layout.
 */
fun pickDay(timing: Activity, position: Int) {
    timing.findViewById<Spinner>(R.id.order_timing_spinner_date).setSelection(position, false)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    waitFor { timing.findViewById<Spinner>(R.id.order_timing_spinner_time).adapter.count > 1 }
}

/** The program's start: the launcher screen, followed until it shows the home screen. */
fun startToHome(): HomeActivity {
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), InitialLaunchActivity::class.java)
    val launch = Robolectric.buildActivity(InitialLaunchActivity::class.java, intent).setup().get()
    return next(launch, HomeActivity::class.java)!!
}

/** Home's carryout button, the locator's search for [city] and the first (nearest) store's button: the menu opens. */
fun startCarryout(city: String = "Toronto", home: HomeActivity = startToHome()): StoreListActivity {
    home.findViewById<View>(R.id.fragment_new_home_btn_carryout).performClick()
    val locator = next(home, StoreListActivity::class.java)!!
    locator.findViewById<EditText>(R.id.store_list_et_search).setText(city)
    locator.findViewById<View>(R.id.store_list_button_search).performClick()
    val rows = locator.findViewById<LinearLayout>(R.id.store_list_ll_stores)
    waitFor { rows.childCount > 0 }
    rows.getChildAt(0).findViewById<View>(R.id.store_list_item_button_choose).performClick()
    next(locator, MenuActivity::class.java, false)
    return locator
}

/** Signs in as a seeded customer (Alex unless told) from the sign-in button [button] of [from], and hands [from] the login's result. */
fun signIn(from: Activity, button: Int, email: String = "alex@mail.example", password: String = "Pizza1234!") {
    from.findViewById<View>(button).performClick()
    val request = shadowOf(from).peekNextStartedActivityForResult().intent
    val login = next(from, LoginActivity::class.java)!!
    login.findViewById<EditText>(R.id.login_email_entry).setText(email)
    login.findViewById<EditText>(R.id.password_field_et_password).setText(password)
    login.findViewById<View>(R.id.login_sign_in_button).performClick()
    waitFor { login.isFinishing }
    shadowOf(from).receiveResult(request, shadowOf(login).resultCode, shadowOf(login).resultIntent)
}

/** Taps the row that shows [text], as a user taps a labelled row. */
fun tapText(root: View, text: String) {
    fun find(v: View): View? = if (v is android.widget.TextView && v.text.toString() == text) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    var row: View = find(root) ?: error("\"$text\" is not shown")
    while (!row.hasOnClickListeners()) row = row.parent as View
    row.performClick()
}

/** Home's delivery button, the house form filled with an Ottawa address and continue: the menu opens. */
fun startDelivery(): DeliveryActivity {
    val home = startToHome()
    home.findViewById<View>(R.id.fragment_new_home_btn_delivery).performClick()
    val delivery = deliverTo(next(home, AddressTypeActivity::class.java)!!, "120 Sussex Drive", "Ottawa", "K1N 5Y3")
    next(delivery, MenuActivity::class.java, false)
    return delivery
}

/** The address types' house button, the house form filled with an Ontario address and continue. */
fun deliverTo(types: AddressTypeActivity, street: String, city: String, postalCode: String): DeliveryActivity {
    types.findViewById<View>(R.id.address_type_button_house).performClick()
    val delivery = next(types, DeliveryActivity::class.java)!!
    val form = delivery.supportFragmentManager.findFragmentByTag(com.bralenor.fragments.address.AddressBaseFragment.TAG)!!.requireView()
    mapOf(
        R.id.address_form_cv_street to street, R.id.address_form_cv_city to city,
        R.id.address_form_cv_region to "ON", R.id.address_form_cv_postal_code to postalCode,
    ).forEach { (field, value) -> form.findViewById<com.bralenor.views.LabelTextFieldView>(field).setValue(value) }
    delivery.findViewById<View>(R.id.delivery_button_continue).performClick()
    return delivery
}

/**
 * The hotspot order's start: home, coupons, hotspot, a spot found near the user and picked on the
 * map; the order starts there and the coupons open. The map and the fused location are Mockito
 * stand-ins (a renderer and a device). Answers the coupons screen.
 */
fun startHotspot(): CouponsActivity {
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
    return mockStatic(LocationServices::class.java).use { services ->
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
            next(hotspots, CouponsActivity::class.java)!!
        } }
    }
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
