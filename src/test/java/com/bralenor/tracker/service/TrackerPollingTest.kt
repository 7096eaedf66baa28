/*
 * Drives TrackerServiceController against a local replacement server holding a placed delivery
 * order, O66, and records each listener callback as a string in events. after() advances the main
 * looper's virtual clock and can also set the server's clock offset, so the order's status moves
 * on as if that many minutes had passed since it was placed. Each assertion compares the events of
 * one time step, so the expected lists encode both the poll interval and the order of callbacks.
 */
package com.bralenor.tracker.service

import android.os.Looper
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.data.http.power.PowerRestClient
import com.bralenor.ecommerce.market.Market
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.data.spring.SpringTrackerDataSourceV2
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.model.TrackerInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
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
import java.time.Duration
import java.util.Locale
import java.util.concurrent.Executor

/**
 * The tracker's poll rules against the replacement server, whose orders move on with its clock:
 * 10 s while WAITING, 30 s while the order is made, stop once it is complete; failed polls retry
 * every 30 s, ten times, before the failure is reported.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TrackerPollingTest {
    private lateinit var server: ReplacementServer
    private val session = MobileAppSession().apply { market = Market.CANADA; locale = Locale.CANADA }
    private val events = mutableListOf<String>()
    private val listener = object : TrackerServiceController.TrackerListener {
        override fun onStatusResponse(trackerOrderStatus: TrackerOrderStatus) { events += "${trackerOrderStatus.orderStatus}" }
        override fun onStatusChangedResponse(trackerOrderStatus: TrackerOrderStatus) { events += "changed" }
        override fun onStatusInvalidToPoll() { events += "stop" }
        override fun onFailure() { events += "failure" }
    }

    @Before
    fun setUp() {
        server = ReplacementServer()
        val root = "http://127.0.0.1:${server.start(0)}/"
        // DataProvider holds the tracker source, so it is set before every test to point at this
        // test's server.
        DataProvider.setTrackerSourceV2(SpringTrackerDataSourceV2(PowerRestClient.getInstance().restTemplate, root + "tracker-presentation-service/"))
        server.state.orders["O66"] = State.PlacedOrder("O66", "2026-12-17#66",
            obj("StoreID" to "20201", "ServiceMethod" to "Delivery", "OrderKey" to "66", "PulseOrderGuid" to "g-66"),
            server.state.clock(), "C1001", "6135550100")
    }

    @After
    fun tearDown() {
        // The offset is a JVM-wide system property, so it is cleared or the next test would start
        // with this test's offset.
        System.clearProperty(State.CLOCK_OFFSET)
        server.stop()
    }

    /**
     * Unconfined runs each fetch at once on the calling thread, so only the looper's clock decides
     * when polls happen.
     */
    private fun controller(scope: CoroutineScope = CoroutineScope(Dispatchers.Unconfined)) =
        TrackerServiceController(session, TrackerInfo("66", "20201", "g-66", ServiceMethod.DELIVERY), null, scope)

    private fun after(seconds: Long, minutesSincePlaced: Int? = null): List<String> {
        // The offset is set before the looper runs so polls in this step already see the later
        // status; null leaves the previous offset in place.
        minutesSincePlaced?.let { System.setProperty(State.CLOCK_OFFSET, "$it") }
        events.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        return events.toList()
    }

    @Test
    fun pollsFasterWhileWaitingAndStopsWhenComplete() {
        controller().startPolling(listener)
        // The first poll runs at start, and "changed" is reported before the status itself.
        assertEquals(listOf("changed", "WAITING"), after(0))
        // At 9 s nothing has fired yet: the next poll is due at 10 s, by which time the 5-minute
        // offset has the order in the oven.
        assertEquals(emptyList<String>(), after(9, minutesSincePlaced = 5))
        assertEquals(listOf("changed", "IN_THE_OVEN"), after(1))
        // From here polls are 30 s apart.
        assertEquals(emptyList<String>(), after(29))
        // An unchanged status is reported without a "changed" event.
        assertEquals(listOf("IN_THE_OVEN"), after(1))
        // At 40 minutes the order is complete; after the status the listener is told to stop.
        assertEquals(listOf("changed", "COMPLETE", "stop"), after(30, minutesSincePlaced = 40))
        // No poll follows once polling has stopped.
        assertEquals(emptyList<String>(), after(120))
    }

    @Test
    fun tenFailedPollsThirtySecondsApartThenTheFailure() {
        controller().startPolling(listener)
        after(0)
        // Stopping the server makes every later fetch fail.
        server.stop()
        // the poll due 10 s after WAITING fails first, then ten retries 30 s apart
        assertEquals(emptyList<String>(), after(10 + 10 * 30 - 1))
        // 10 + 300 − 1 = 309 s pass with no report; the failure comes in the 310th second.
        assertEquals(listOf("failure"), after(1))
    }

    @Test
    fun aStopAndStartDuringAFetchKeepsOnePollEveryTenSeconds() {
        // each fetch waits here until run, as a slow network leaves it
        val fetches = ArrayDeque<Runnable>()
        // The executor only queues each coroutine step, so the test decides when a fetch
        // completes.
        val controller = controller(CoroutineScope(Executor { fetches += it }.asCoroutineDispatcher()))
        controller.startPolling(listener)
        after(0)
        // the tracker screen stops and starts again while the first fetch is out
        controller.stopPolling()
        controller.startPolling(listener)
        // After the restart, a second fetch is queued while the first is still pending.
        after(0)
        // Runs queued work until none is left, including work queued while running, so both
        // fetches finish.
        while (fetches.isNotEmpty()) fetches.removeFirst().run()
        after(10)
        // Ten seconds later exactly one fetch is queued, so the stop and restart left a single
        // poll loop.
        assertEquals(1, fetches.size)
    }
}
