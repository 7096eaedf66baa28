/*
 * The hotspot view model is tested against the SDK-level replacement server, which starts before
 * each test and stops after it. The session is built by hand for the Canadian market rather than
 * taken from the app's factory. The drop helper sends one pin request, polls the main looper until
 * SUCCESS is posted, then executes the last posted model's response with a callback that turns the
 * outcome into a string.
 */
package com.bralenor.activities.viewmodel

import ca.vallerel.start.startSdkServer
import android.content.Context
import android.os.Looper
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.data.http.power.PowerRestClient
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.ecommerce.market.Market
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.data.spring.SpringPowerDataSource
import com.bralenor.ecommerce.order.manager.callback.LocateDeliverToMeCallback
import com.bralenor.ecommerce.order.models.storelocator.DeliverToMeSpot
import com.bralenor.ecommerce.order.models.storelocator.DeliverToMeStore
import com.bralenor.model.DeliverToMeHandleModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * Deliver-to-me against the replacement service: the hotspot screen's view model
 * posts IN_PROGRESS and then SUCCESS with the answer for the dropped pin, and the answer is a spot
 * of a delivering store near the pin, or "unavailable" where no store delivers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeliverToMeViewModelTest {
    private lateinit var server: stubs.server.ReplacementServer
    /**
     * Both tests' drops share this one session.
     */
    private val session = MobileAppSession().apply { market = Market.CANADA; locale = Locale.CANADA }

    @Before
    fun setUp() {
        server = startSdkServer()
    }

    @After
    fun tearDown() = server.stop()

    /** The statuses posted for one pin and what the final answer says ("spot ID of store" or "unavailable"). */
    private fun drop(lat: Double, lng: Double): Pair<List<LoadingDataStatus>, String> {
        val viewModel = DeliverToMeViewModel()
        val seen = mutableListOf<Pair<LoadingDataStatus, DeliverToMeHandleModel?>>()
        // observeForever needs no lifecycle owner. Every posted status and model pair is kept in
        // order.
        viewModel.deliverToMeStatusLiveData.observeForever { seen.add(it) }
        viewModel.loadDeliverToMeSpot(session, lat, lng, false, null, false, "dtm-session")
        // The loop polls for up to 10 s of real time, idling the main looper so posts are
        // delivered and sleeping so background work can run. If SUCCESS never arrives, the test
        // then fails at last() or the !!.
        val deadline = System.currentTimeMillis() + 10_000
        while (seen.none { it.first == LoadingDataStatus.SUCCESS } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The answer stays "none" if no callback has run by the time execute returns.
        var answer = "none"
        seen.last().second!!.response.setCallback(object : LocateDeliverToMeCallback {
            override fun onDeliverToMeAvailable(store: DeliverToMeStore, spot: DeliverToMeSpot) { answer = "${spot.id} of ${store.storeId}" }
            override fun onDeliveryToMeUnavailable() { answer = "unavailable" }
            override fun onDeliverToMeRequestFailure() { answer = "failure" }
        }).execute()
        // All statuses come back in posting order, which lets a test check that SUCCESS is the
        // last one.
        return seen.map { it.first } to answer
    }

    @Test
    fun pinNearADeliveringStoreGetsItsNearestSpot() {
        val (statuses, answer) = drop(43.6410, -79.3790)
        assertEquals(LoadingDataStatus.SUCCESS, statuses.last())
        // The answer joins the spot id and the store id, so "H1 of 10101" means spot H1 of store
        // 10101.
        assertEquals("H1 of 10101", answer)
    }

    @Test
    fun pinWhereNoStoreDeliversIsUnavailable() {
        // This pin lies far from the Toronto pin above, and the callback reports that no store
        // delivers there.
        assertEquals("unavailable", drop(49.2809, -123.1218).second)
    }
}
