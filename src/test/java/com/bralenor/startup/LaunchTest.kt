/*
 * Runs InitialLaunchActivity under Robolectric against a local stub server (ReplacementServer or
 * the startServer helper) and checks where the launch goes: home, a deep link's screen, the
 * browser, or an error dialog. Each test that starts a server stops it in finally.
 * StartRunner.pointAppAt and connectNetwork come before the activity is built, so the launch calls
 * that server and does not stop at the no-network dialog. Started screens are awaited by polling
 * the shadow's started-activity queue while idling the main looper, with real sleeps in between.
 */
package com.bralenor.startup

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.start.StartRunner
import com.bralenor.App
import com.bralenor.SDKSetup
import com.bralenor.activities.AddressTypeActivity
import com.bralenor.activities.StoreListActivity
import com.bralenor.activities.next
import com.bralenor.activities.startServer
import com.bralenor.activities.waitFor
import com.bralenor.cart.CartMainActivity
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent
import com.bralenor.ecommerce.order.models.customer.Customer
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest
import com.bralenor.loader.ProfileLoader
import com.bralenor.ordersettings.activities.OrderSettingsActivity
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.loadingscreen.viewmodel.InitialLaunchViewModel
import com.bralenor.utils.AlertType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** The launch to home, its links, and its error branches: each fatal status shows its dialog, which back cannot dismiss, and a timeout's Retry loads again. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Idles first so the dialog fragment's pending transaction is committed. The cast fails the
     * test if no SimpleAlertDialog is present under its tag.
     */
    private fun shownAlert(activity: InitialLaunchActivity): SimpleAlertDialog {
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentByTag(SimpleAlertDialog.TAG) as SimpleAlertDialog
    }

    @Test
    fun withoutNetworkOnlyTheNoNetworkDialogShows() {
        // A null active network stands for no connection. The launch must then show NO_NETWORK,
        // and the dialog must not be cancelable, so back cannot dismiss it.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(InitialLaunchActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val alert = shownAlert(activity)
        assertEquals(AlertType.NO_NETWORK, alert.alertType)
        assertFalse(alert.isCancelable)
    }

    /** Launches as the launcher does (or with a link) and gives the intent the launch screen starts. */
    private fun launchWith(link: Uri?): Intent? {
        val intent = if (link == null) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_VIEW, link)
        val activity = Robolectric.buildActivity(InitialLaunchActivity::class.java, intent).setup().get()
        // The loop continues while either limit holds: at least 40 rounds and at least 20 seconds
        // of real time. It ends early only when an accepted screen is started.
        val end = System.nanoTime() + 20_000_000_000L
        var round = 0
        while (round++ < 40 || System.nanoTime() < end) {
            // Each round advances the looper clock by 500 ms, then sleeps 100 ms of real time so
            // that work not on the looper can post its result.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
            // A link's screen is waited for past a stray home start (as JobStart notes).
            shadowOf(activity).nextStartedActivity?.let { if (link == null || it.component?.className != HomeActivity::class.java.name) return it }
        }
        return null
    }

    /**
     * The class name of the screen a plain launcher start opens, or null if none started in time.
     */
    private fun launch() = launchWith(null)?.component?.className

    @Test
    fun aLinkRunsItsActionAndAnUnsupportedOneOpensTheBrowser() {
        val server = stubs.server.ReplacementServer()
        try {
            // start(0) binds a free port and returns it, and the app is pointed at that port
            // before the launch is built.
            StartRunner.pointAppAt("http://127.0.0.1:${server.start(0)}/")
            StartRunner.connectNetwork()
            // The ten-digit uph opens PhoneTrackerActivity. The order page is no supported link,
            // so the launch starts an ACTION_VIEW intent carrying the same URI.
            val tracker = launchWith(Uri.parse("https://order.shop.example/pages/tracker?uph=5195550123"))
            assertEquals(PhoneTrackerActivity::class.java.name, tracker?.component?.className)
            val page = Uri.parse("https://order.shop.example/pages/order/")
            val browser = launchWith(page)
            assertEquals(Intent.ACTION_VIEW, browser?.action)
            assertEquals(page, browser?.data)
        } finally {
            server.stop()
        }
    }

    @Test
    fun launchLoadsTheConfigurationOpensHomeAndSignsInARememberedCustomer() {
        val server = stubs.server.ReplacementServer()
        try {
            StartRunner.pointAppAt("http://127.0.0.1:${server.start(0)}/")
            StartRunner.connectNetwork()
            // The first launch must load a configuration with ordering enabled and leave no
            // customer signed in.
            assertEquals(HomeActivity::class.java.name, launch())
            val session = (app as App).session
            assertTrue(session.applicationConfiguration.isOrderingEnabled)
            assertEquals(null, session.authorizedCustomer)
            // A sign-in saves the refresh token; the next start (a new process: a guest again) uses it.
            ProfileLoader(session).loginCustomer(app, OAuthCredentialsRequest("alex@mail.example", "Pizza1234!"), "Login")
            // A blank Customer stands for the new process's guest, so the next launch can sign in
            // only from the saved refresh token; C1001 is expected from the stub server.
            CustomerAgent.setCustomer(session, Customer())
            assertEquals(HomeActivity::class.java.name, launch())
            assertEquals("C1001", session.authorizedCustomer?.customerId)
        } finally {
            server.stop()
        }
    }

    @Test
    fun fatalStatusesMapToTheirDialogs() {
        StartRunner.connectNetwork()
        // Each status is fed straight to the view model's PrimaryLoadTask, skipping the network
        // answer. A fresh activity per status keeps earlier dialogs out of the lookup.
        val expected = mapOf(
            1 to AlertType.SERVER_CONNECTION_ERROR,
            -1 to AlertType.SERVER_CONNECTION_ERROR_TIMEOUT,
            3 to AlertType.APP_ORDER_UNAVAILABLE,
            4 to AlertType.APP_FORCE_UPGRADE,
        )
        for ((status, type) in expected) {
            val activity = Robolectric.buildActivity(InitialLaunchActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            // ViewModelProvider on the activity returns the view model that activity uses, so the
            // dialog appears on it.
            ViewModelProvider(activity)[InitialLaunchViewModel::class.java].PrimaryLoadTask().fatalConfigStatus(status)
            assertEquals(type, shownAlert(activity).alertType)
        }
    }

    /** Takes each call on [port] and trickles its answer out a byte a second without end, so the launch's 10 s wait runs out first and the stalled call never ends inside a later test. */
    private fun stallingServer(port: Int) = ServerSocket(port, 50, InetAddress.getLoopbackAddress()).also { socket ->
        thread(isDaemon = true) {
            // accept fails once the socket is closed by use, which ends this loop.
            while (true) {
                val call = runCatching { socket.accept() }.getOrNull() ?: break
                // Writes a status line and then a header value that never ends, one byte a second,
                // so the client never receives a full response. runCatching ends the thread
                // quietly once a write fails after the peer closes.
                thread(isDaemon = true) { runCatching { call.use { c -> ("HTTP/1.1 200 OK\r\nX-Wait: ".asSequence() + generateSequence { 'a' }).forEach { c.getOutputStream().write(it.code); Thread.sleep(1000) } } } }
            }
        }
    }

    /** Binds by [bind] once the port is free: a closed socket's close ends only once its accept thread wakes, until then the port is still taken. */
    private fun <T> bound(bind: () -> T): T =
        generateSequence { runCatching(bind).onFailure { Thread.sleep(100) } }.take(100).first { it.isSuccess }.getOrThrow()

    @Test
    fun aTimedOutLaunchRetriesAndGoesHomeOnceTheServerAnswers() {
        val server = stubs.server.ReplacementServer()
        // The port comes from a real stub start, so the stalling server and the later restart bind
        // the same number the app was pointed at.
        val port = server.start(0)
        try {
            StartRunner.pointAppAt("http://127.0.0.1:$port/")
            StartRunner.connectNetwork()
            // Stopping the stub frees the port for the stalling server.
            server.stop()
            var alert: SimpleAlertDialog? = null
            // use closes the stalling server once the timeout dialog is found. bound retries the
            // bind while the port is still held.
            val launch = bound { stallingServer(port) }.use {
                Robolectric.buildActivity(InitialLaunchActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get().also { launch ->
                    waitFor { (launch.supportFragmentManager.findFragmentByTag(SimpleAlertDialog.TAG) as SimpleAlertDialog?).also { alert = it } != null }
                }
            }
            // The stall must end in the timeout dialog, not the generic server-connection error.
            assertEquals(AlertType.SERVER_CONNECTION_ERROR_TIMEOUT, alert!!.alertType)
            // The stub is back on the same port before Retry is tapped, so the retried load gets
            // answers and moves on to home.
            bound { server.start(port) }
            (alert!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
            next(launch, HomeActivity::class.java, false)
        } finally {
            server.stop()
        }
    }

    /** The launcher opened by [link], a VIEW intent on its filter. */
    private fun open(link: String) =
        Robolectric.buildActivity(InitialLaunchActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    @Test
    fun aCouponLinkWithAStoreStartsTheOrderThereWithTheCouponInTheCart() {
        val server = startServer()
        try {
            // Coupon 9002, store 10101, Carryout: the launch reaches home and then the cart, and
            // the session holds that store and exactly that one coupon.
            val home = next(open("https://order.shop.example/en/pages/order/route.jsp?couponCode=9002&storeId=10101&ordtype=Carryout"), HomeActivity::class.java)!!
            next(home, CartMainActivity::class.java, false)
            val session = (app as App).session
            assertEquals("10101", session.storeID)
            assertEquals(listOf("9002"), session.orderCoupons.map { it.couponCode })
        } finally {
            server.stop()
        }
    }

    @Test
    fun anOrderTypeLinkReachesTheAddressesOrItsStoreBeforeTheOrderSettings() {
        val server = startServer()
        try {
            // Delivery without a store goes to the address choice. Carryout with store 20201
            // reaches the order settings and puts that id in the session.
            next(open("https://order.shop.example/en/pages/order/route.jsp?ordtype=Delivery"), AddressTypeActivity::class.java, false)
            next(open("https://order.shop.example/en/pages/order/route.jsp?ordtype=Carryout&storeId=20201"), OrderSettingsActivity::class.java)
            assertEquals("20201", (app as App).session.storeID)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theCarryoutLinkOpensTheStoreLocatorFromHome() {
        val server = startServer()
        try {
            // The app-scheme link lands on home first, and home then opens the store list.
            next(next(open("pizzaapp://open?app_nav=Carryout"), HomeActivity::class.java)!!, StoreListActivity::class.java)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theLocatorBypassLinkCreatesTheOrderAndHomeMovesOnToTheCart() {
        val server = startServer()
        try {
            // The launch screen locates the stores at once when a configuration is loaded: with the SDK's sources on
            // the written server settings, as the next start's App.onCreate sets them up.
            SDKSetup.initialize()
            // A Carryout search with deep_link=true is the locator bypass. The intent to follow is
            // the one carrying STORE_LOCATOR_DEEPLINK_TO.
            val launch = open("https://order.shop.example/pages/order/#/locations/search/?type=Carryout&c=Toronto&s=120%20Harbour%20Lane&deep_link=true")
            var intent: Intent? = null
            // The load's own home start, if it comes first, is passed over.
            waitFor { generateSequence { shadowOf(launch).nextStartedActivity }.firstOrNull { it.hasExtra(InitialLaunchActivity.STORE_LOCATOR_DEEPLINK_TO) }.also { intent = it } != null }
            // That intent is handed to a fresh HomeActivity, which must go on to the cart with
            // store 10101 set in the session.
            next(Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get(), CartMainActivity::class.java, false)
            assertEquals("10101", (app as App).session.storeID)
        } finally {
            server.stop()
        }
    }
}
