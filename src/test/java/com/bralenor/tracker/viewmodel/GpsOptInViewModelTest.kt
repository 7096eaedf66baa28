/*
 * Checks GpsOptInViewModel's opt-in against a local replacement server holding one placed delivery
 * order, O55. Each call builds a fresh view model and an SMS opt-in request for store 20201. It
 * then waits for the registration job, drains the main looper and reads the resulting status.
 */
package com.bralenor.tracker.viewmodel

import android.os.Looper
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.data.http.power.PowerRestClient
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.market.Market
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.data.spring.SpringTrackerDataSourceV2
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.ReplacementServer
import stubs.server.State
import stubs.server.obj
import java.util.Locale

/** Arrival alerts: the push/SMS choice goes to the tracker service; an order it does not know fails the opt-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GpsOptInViewModelTest {
    private lateinit var server: ReplacementServer
    private val session = MobileAppSession().apply { market = Market.CANADA; locale = Locale.CANADA }

    @Before
    fun setUp() {
        server = ReplacementServer()
        val root = "http://127.0.0.1:${server.start(0)}/"
        // The view model is built with no client, so DataProvider's tracker source is what sends
        // its request to this server.
        DataProvider.setTrackerSourceV2(SpringTrackerDataSourceV2(PowerRestClient.getInstance().restTemplate, root + "tracker-presentation-service/"))
        server.state.orders["O55"] = State.PlacedOrder("O55", "2026-12-17#55",
            obj("StoreID" to "20201", "ServiceMethod" to "Delivery", "OrderKey" to "55", "PulseOrderGuid" to "g-55"),
            server.state.clock(), "C1001", "6135550100")
    }

    @After
    fun tearDown() = server.stop()

    private fun optIn(orderId: String): LoadingDataStatus? {
        val viewModel = GpsOptInViewModel()
        val request = OptInGpsPushSmsRequest().apply {
            this.orderId = orderId
            storeId = "20201"
            notifications = OptInGpsPushSmsRequest.OptInGpsPushSmsNotifications().apply {
                isOptIn = true
                secondsBeforeArrive = 300
                smsPhoneNumber = "6135550100"
            }
        }
        // join waits for the registration job itself; runBlocking only gives it a coroutine to
        // wait in.
        runBlocking { viewModel.registerGpsOptIn(request, session).join() }
        // Runs anything posted to the main thread, so the status is set before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.optedInStatus.value
    }

    @Test
    fun smsChoiceForAPlacedOrderIsAcceptedAndAnUnknownOrderFails() {
        assertEquals(LoadingDataStatus.SUCCESS, optIn("O55"))
        // The server knows only O55, so the same request with another order id ends FAILED.
        assertEquals(LoadingDataStatus.FAILED, optIn("NO-SUCH-ORDER"))
    }
}
