package com.bralenor.tracker

import android.app.Activity
import android.content.Intent
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import ca.vallerel.R
import ca.vallerel.start.StartRunner
import com.bralenor.dinnerbell.DinnerBellActivity
import com.bralenor.ecommerce.order.models.dto.MetaData
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.helper.PreferenceProvider
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ReplacementServer
import stubs.server.State
import stubs.server.obj
import java.time.Duration

/**
 * Issue 11's jobs from the program's start (InitialLaunchActivity against the replacement server)
 * on orders placed there: each screen is built from the intent the screen before it starts.
 */
@RunWith(RobolectricTestRunner::class)
class TrackerJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = ReplacementServer()

    @After
    fun tearDown() {
        server.stop()
    }

    /** An order placed at store 20201 by customer C1001 (phone 4165550199), as checkout leaves it. */
    private fun place(key: String, method: String): OrderDTO {
        server.state.orders["O$key"] = State.PlacedOrder("O$key", "2026-12-17#$key",
            obj("StoreID" to "20201", "ServiceMethod" to method, "OrderKey" to key, "PulseOrderGuid" to "g-$key"),
            server.state.clock(), "C1001", "4165550199")
        return OrderDTO().apply {
            storeId = "20201"; serviceMethod = method; pulseOrderGUID = "g-$key"; storeOrderID = "2026-12-17#$key"; metaData = MetaData()
        }
    }

    /** Launches the app (a remembered sign-in when [remembered]) and gives the intent of the screen it opens. */
    private fun launch(remembered: Boolean = false): Intent {
        StartRunner.pointAppAt("http://127.0.0.1:${server.start(0)}/")
        if (remembered) {
            server.state.refreshTokens["r-1001"] = "C1001"
            PreferenceProvider.getPreferencesHelper().setOAuthToken("r-1001")
        }
        StartRunner.connectNetwork()
        val launch = Robolectric.buildActivity(InitialLaunchActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        return await { shadowOf(launch).nextStartedActivity }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    private fun <T : Any> await(value: () -> T?): T {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            value()?.let { return it }
            Thread.sleep(100)
        }
        error("nothing came")
    }

    private fun shown(activity: Activity, id: Int) = await { activity.findViewById<View>(id)?.takeIf { it.isShown && it.isEnabled } }

    @Test
    fun theLaunchTracksTheRememberedCustomersOpenOrder() {
        place("81", "Delivery")
        val tracker = open<TrackerActivity>(launch(remembered = true))
        assertEquals("WAITING", await { tracker.trackerViewModel.trackerStatusData.value }.orderStatus.name)
        shown(tracker, R.id.tracker_fl_tracker_pill)
    }

    @Test
    fun thePhoneTrackerFromTheHomeMenuFindsTheOrderAndOpensItsTracker() {
        place("82", "Carryout")
        val home = open<HomeActivity>(launch())
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu.findItem(R.id.nav_tracker))
        val phone = open<PhoneTrackerActivity>(shadowOf(home).nextStartedActivity)
        phone.findViewById<EditText>(R.id.phone_tracker_et_phone).setText("4165550199")
        phone.findViewById<View>(R.id.phone_tracker_bt_track).performClick()
        // Another screen's stray start (as JobStart notes) is passed over.
        val tracker = open<TrackerActivity>(await { shadowOf(phone).nextStartedActivity?.takeIf { it.component?.className == TrackerActivity::class.java.name } })
        assertEquals("82", await { tracker.trackerViewModel.trackerStatusData.value }.orderKey)
    }

    @Test
    fun aCarsideOrderFromCheckoutChecksInWithImHere() {
        launch()
        val dto = place("83", "Carside")
        val tracker = open<TrackerActivity>(TrackerActivity.IntentBuilder(app, TrackerInfo("83", "20201", "g-83", ServiceMethod.CARSIDE))
            .putPlaceOrderData(PlaceOrderTrackerInfo(dto, isCarsideOrder = true)).build())
        shown(tracker, R.id.ducHereButton).performClick()
        shown(tracker, R.id.ducHazardLightsTextView)
    }

    @Test
    fun theTrackerOpensTheDinnerBellWhichAsksARememberedCustomerToSignInAgain() {
        place("84", "Delivery")
        val tracker = open<TrackerActivity>(launch(remembered = true))
        shown(tracker, R.id.tracker_dinner_bell_ll_create_group_check_it_out).performClick()
        val bell = open<DinnerBellActivity>(shadowOf(tracker).nextStartedActivity)
        shown(bell, R.id.dinner_bell_welcome_button_get_started).performClick()
        // a remembered sign-in holds the basic profile scope only: group ordering asks for the password
        await { bell.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("DinnerBellSignInDialog") }
    }
}
