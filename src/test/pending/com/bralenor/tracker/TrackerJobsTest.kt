package com.bralenor.tracker

import android.content.Context
import android.view.View
import ca.vallerel.R
import com.bralenor.SDKSetup
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.dinnerbell.DinnerBellActivity
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.ReplacementServer
import stubs.server.State
import stubs.server.obj

/**
 * Issue 11's jobs from the program's start (the manifest's App, its data sources pointed at the
 * replacement server by the settings) on orders placed there.
 */
@RunWith(RobolectricTestRunner::class)
class TrackerJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ReplacementServer

    @Before
    fun setUp() {
        server = ReplacementServer()
        app.getSharedPreferences(ConfigProvider.DEBUG_PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString("prefs_power_url", "http://127.0.0.1:${server.start(0)}/").commit()
        SDKSetup.initialize()
    }

    @After
    fun tearDown() {
        System.clearProperty(State.CLOCK_OFFSET)
        server.stop()
    }

    private fun place(key: String, method: String): OrderDTO {
        server.state.orders["O$key"] = State.PlacedOrder("O$key", "2026-12-17#$key",
            obj("StoreID" to "20201", "ServiceMethod" to method, "OrderKey" to key, "PulseOrderGuid" to "g-$key"),
            server.state.clock(), "C1001", "6135550100")
        return OrderDTO().apply { storeId = "20201"; serviceMethod = method; pulseOrderGUID = "g-$key"; storeOrderID = "2026-12-17#$key" }
    }

    private fun <T : Any> await(value: () -> T?): T {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(10)
        }
        error("nothing came")
    }

    private fun tracker(key: String, method: ServiceMethod, dto: OrderDTO) = Robolectric.buildActivity(TrackerActivity::class.java,
        TrackerActivity.IntentBuilder(app, TrackerInfo(key, "20201", "g-$key", method))
            .putPlaceOrderData(PlaceOrderTrackerInfo(dto, isCarsideOrder = method == ServiceMethod.CARSIDE)).build()).setup().get()

    @Test
    fun checkoutOpensTheTrackerWhichPollsTheOrderAndBuildsItsCards() {
        val activity = tracker("81", ServiceMethod.DELIVERY, place("81", "Delivery"))
        val status = await { activity.trackerViewModel.trackerStatusData.value }
        assertEquals("WAITING", status.orderStatus.name)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tracker_fl_tracker_pill).visibility)
        assertNotNull(await { activity.trackerViewModel.storeProfileData.value })
    }

    @Test
    fun phoneNumberFindsTheOrderAndOpensItsTracker() {
        place("82", "Carryout")
        val activity = Robolectric.buildActivity(PhoneTrackerActivity::class.java,
            PhoneTrackerActivity.newIntent(app, "6135550100", "")).setup().get()
        val next = await { shadowOf(activity).nextStartedActivity }
        assertEquals(TrackerActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun deliveryTrackerOffersTheDinnerBellGroup() {
        val activity = tracker("83", ServiceMethod.DELIVERY, place("83", "Delivery"))
        val create = await { activity.findViewById<View>(R.id.tracker_dinner_bell_ll_create_group_check_it_out) }
        create.performClick()
        assertEquals(DinnerBellActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
