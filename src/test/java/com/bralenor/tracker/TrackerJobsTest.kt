/*
 * Runs the tracker screens end to end under Robolectric against a ReplacementServer that each test
 * starts on a free local port. place seeds an order into the server's state and builds the
 * matching OrderDTO. launch points the app at the server and starts InitialLaunchActivity, and
 * open builds whichever Activity an Intent names, so each screen is reached from the intent the
 * screen before it started. Work finishes on background threads and on the main looper, so every
 * check goes through await, which idles the looper and polls until a value appears or time runs
 * out. The server state (orders, refresh tokens, clock offset) is shared between the test and the
 * app, and tests change it to steer what the app sees.
 */
package com.bralenor.tracker

import android.app.Activity
import android.content.Intent
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import ca.vallerel.start.StartRunner
import com.bralenor.activities.ProfileActivity
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.dinnerbell.DinnerBellActivity
import com.bralenor.dinnerbell.DinnerBellManageActivity
import com.bralenor.dinnerbell.manager.DinnerBellHelper
import com.bralenor.dinnerbell.model.DinnerBellMemberInvite
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.models.dto.MetaData
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.DeliveryStatus
import com.bralenor.factory.Factory
import com.bralenor.helper.PreferenceProvider
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.model.TrackerInfo
import com.bralenor.receivers.DominosAppboyReceiver
import com.bralenor.storecheckin.duc.fragments.CustomerTrackerVehicleInputFragment
import com.bralenor.tracker.fragment.DeliveryTrackerFragment
import com.bralenor.tracker.fragment.GpsOptInBottomSheet
import com.bralenor.tracker.fragment.GpsOptInFragment
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity
import com.bralenor.utils.AlertType
import com.bralenor.views.PasswordFieldView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Answers
import org.mockito.ArgumentCaptor
import org.mockito.Mockito
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Data
import stubs.server.ReplacementServer
import stubs.server.State
import stubs.server.obj
import stubs.server.str

/**
 * The tracker's jobs from the program's start (InitialLaunchActivity against the replacement server)
 * on orders placed there: each screen is built from the intent the screen before it starts.
 */
@RunWith(RobolectricTestRunner::class)
class TrackerJobsTest {
    /**
     * Used as the Context for intents and the push receiver, and as the source of activities
     * started from outside an Activity.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val server = ReplacementServer()
    /**
     * Set by launch; it stays empty until then, so dinnerBell only works after launch has run.
     */
    private var base = ""

    @After
    fun tearDown() {
        // Clears the clock offset that one test sets, so the next test's server clock starts
        // unshifted.
        System.clearProperty(State.CLOCK_OFFSET)
        server.stop()
    }

    /** An order placed at store 20201 by customer C1001 (phone 4165550199), as checkout leaves it. */
    private fun place(key: String, method: String, minutesAgo: Int = 0): OrderDTO {
        // Orders are stored under "O" + key with the key after '#' in the store order id. The
        // placed time is the server clock minus minutesAgo × 60,000 ms: for example, 12 gives
        // 720,000 ms earlier, which is how the delivery tests get orders past their first stage.
        server.state.orders["O$key"] = State.PlacedOrder("O$key", "2026-12-17#$key",
            obj("StoreID" to "20201", "ServiceMethod" to method, "OrderKey" to key, "PulseOrderGuid" to "g-$key",
                "Address" to obj("Street" to "90 Sparks St", "City" to "Ottawa", "PostalCode" to "K1P 5B4",
                    "Coordinates" to obj("Latitude" to 45.4215, "Longitude" to -75.6972))),
            server.state.clock() - minutesAgo * 60_000L, "C1001", "4165550199")
        return OrderDTO().apply {
            // Mirrors the seeded order's store, method, GUID and store order id, so screens built
            // from the DTO point at the same order the server holds.
            storeId = "20201"; serviceMethod = method; pulseOrderGUID = "g-$key"; storeOrderID = "2026-12-17#$key"; metaData = MetaData()
            placeOrderTime = "2026-12-17 18:05:00"; estimatedWaitMinutes = "25-35"
        }
    }

    /** Launches the app (a remembered sign-in when [remembered]) and gives the intent of the screen it opens. */
    private fun launch(remembered: Boolean = false): Intent {
        // start(0) lets the system choose a free port, and the port it returns builds the base
        // URL.
        base = "http://127.0.0.1:${server.start(0)}/"
        StartRunner.pointAppAt(base)
        if (remembered) {
            // A remembered launch registers the refresh token for C1001 on the server and saves it
            // as the app's OAuth token, so startup signs that customer in without a form.
            server.state.refreshTokens["r-1001"] = "C1001"
            PreferenceProvider.getPreferencesHelper().setOAuthToken("r-1001")
        }
        StartRunner.connectNetwork()
        val launch = Robolectric.buildActivity(InitialLaunchActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Gives the Intent of the next screen that the launch activity started, not the screen
        // itself; the caller opens it.
        return await { shadowOf(launch).nextStartedActivity }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    private fun <T : Any> await(value: () -> T?): T {
        // The deadline is 20 s of real time from now.
        val end = System.nanoTime() + 20_000_000_000L
        var round = 0
        // The loop keeps going while either fewer than 30 rounds have run or the deadline has not
        // passed, so it gives up only when both are spent. Each round takes at least 100 ms, so
        // the 20 s bound usually decides.
        while (round++ < 30 || System.nanoTime() < end) {
            // Advances the main looper 500 ms of Robolectric time so posted and delayed work runs;
            // the real sleep below gives background threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            value()?.let { return it }
            Thread.sleep(100)
        }
        // Reached only when value() stayed null for every round.
        error("nothing came")
    }

    /**
     * Waits until the view exists, is actually shown (attached, with it and its ancestors visible)
     * and is enabled, then returns it so it can be clicked.
     */
    private fun shown(activity: Activity, id: Int) = await { activity.findViewById<View>(id)?.takeIf { it.isShown && it.isEnabled } }

    @Test
    fun theLaunchTracksTheRememberedCustomersOpenOrder() {
        place("81", "Delivery")
        val tracker = open<TrackerActivity>(launch(remembered = true))
        // trackerStatusData stays null until the first status arrives; await holds until it does.
        assertEquals("WAITING", await { tracker.trackerViewModel.trackerStatusData.value }.orderStatus.name)
        shown(tracker, R.id.tracker_fl_tracker_pill)
    }

    /** Home's menu opens the phone tracker, where [number] is typed in and tracked. */
    private fun searchByPhone(number: String): PhoneTrackerActivity {
        val home = open<HomeActivity>(launch())
        // Calls the navigation listener directly rather than opening the drawer and tapping the
        // item.
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu.findItem(R.id.nav_tracker))
        // nextStartedActivity takes the intent off the shadow's queue, so a later call returns the
        // next one or null.
        val phone = open<PhoneTrackerActivity>(shadowOf(home).nextStartedActivity)
        phone.findViewById<EditText>(R.id.phone_tracker_et_phone).setText(number)
        phone.findViewById<View>(R.id.phone_tracker_bt_track).performClick()
        return phone
    }

    /** The phone tracker finds the customer's order by phone and opens its tracker. */
    private fun trackByPhone(): TrackerActivity {
        val phone = searchByPhone("4165550199")
        // Another screen's stray start (as JobStart notes) is passed over.
        return open(await { shadowOf(phone).nextStartedActivity?.takeIf { it.component?.className == TrackerActivity::class.java.name } })
    }

    @Test
    fun thePhoneTrackerFromTheHomeMenuFindsTheOrderAndOpensItsTracker() {
        place("82", "Carryout")
        val tracker = trackByPhone()
        assertEquals("82", await { tracker.trackerViewModel.trackerStatusData.value }.orderKey)
    }

    @Test
    fun aNumberWithNoOrdersIsToldNoOrderWasFound() {
        val phone = searchByPhone("9025550333")
        // The as? cast yields null until the dialog fragment is added, which keeps await polling.
        assertEquals(AlertType.ORDER_NOT_FOUND, await { phone.supportFragmentManager.findFragmentByTag(SimpleAlertDialog.TAG) as? SimpleAlertDialog }.alertType)
    }

    @Test
    fun aSearchTheServiceCannotAnswerSaysSo() {
        // an order at a store the service does not know: its store fails to load, and with it the search
        server.state.orders["O98"] = State.PlacedOrder("O98", "2026-12-17#98", obj("StoreID" to "99999", "OrderKey" to "98"),
            server.state.clock(), null, "4165550199")
        val phone = searchByPhone("4165550199")
        // The snackbar's text view, looked up by the Material library's id on the decor view.
        val text = await { phone.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.takeIf { it.isShown } }
        assertEquals("Problem retrieving order status", text.text.toString())
    }

    @Test
    fun aPiePassPickupOrderTrackedByPhoneShowsItsPickupCard() {
        place("95", "Carryout")
        // an order placed elsewhere for Pie Pass pickup: its MetaData says so and the tracker status carries it
        server.state.orders.getValue("O95").order.add("MetaData", obj("PiePassPickup" to true))
        val tracker = trackByPhone()
        await { tracker.supportFragmentManager.findFragmentByTag("PiePassPickupFragment")?.view?.takeIf { it.isShown } }
    }

    @Test
    fun aCarsideOrderFromCheckoutChecksInWithImHere() {
        launch()
        val dto = place("83", "Carside")
        // Built the way checkout builds it, with isCarsideOrder set and the DTO from place.
        val tracker = open<TrackerActivity>(TrackerActivity.IntentBuilder(app, TrackerInfo("83", "20201", "g-83", ServiceMethod.CARSIDE))
            .putPlaceOrderData(PlaceOrderTrackerInfo(dto, isCarsideOrder = true)).build())
        shown(tracker, R.id.ducHereButton).performClick()
        // The hazard-lights text appears only after the check-in triggered by the click has gone
        // through.
        shown(tracker, R.id.ducHazardLightsTextView)
    }

    /** The tracker that the order's push, opened, starts (the push's own [extra] added). */
    private fun fromPush(key: String, method: String, extra: Bundle.() -> Unit = {}): TrackerActivity {
        // Delivers the push-opened broadcast directly to the receiver, with the order's fields in
        // the "extra" bundle and a tracker link in "uri".
        DominosAppboyReceiver().onReceive(app, Intent("com.braze.push.intent.NOTIFICATION_OPENED")
            .putExtra("uri", "https://order.shop.example/en/pages/tracker").putExtra("extra", Bundle().apply {
                putString("OrderKey", key); putString("StoreID", "20201"); putString("PulseOrderGuid", "g-$key"); putString("ServiceMethod", method)
                extra()
            }))
        // The receiver starts the tracker from the application context, so the intent is queued on
        // the application's shadow rather than on an activity's.
        return open(await { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == TrackerActivity::class.java.name } })
    }

    @Test
    fun aCarsideOrderOnTheRackOpenedFromItsPushTakesTheVehicleAndChecksIn() {
        launch()
        // Placed ten minutes earlier, so the carside order is at the stage where the vehicle form
        // is offered.
        place("96", "Carside", minutesAgo = 10)
        val tracker = fromPush("96", "Carside")
        val form = await { tracker.supportFragmentManager.findFragmentById(R.id.tracker_fl_store_check_in) as? CustomerTrackerVehicleInputFragment }
        shown(tracker, R.id.ducContentConstraintLayout)
        val view = form.requireView()
        for ((id, value) in listOf(R.id.ducVehicleColorAutoCompleteTextView to "Red", R.id.ducVehicleMakeAutoCompleteTextView to "Honda",
                R.id.ducOrderPlacementAutoCompleteTextView to "Trunk")) {
            // Each dropdown is an included layout whose inner field carries the same id, so the
            // lookup goes through the outer id first.
            view.findViewById<View>(id).findViewById<EditText>(R.id.ducVehicleAutoCompleteTextView).setText(value)
        }
        view.findViewById<EditText>(R.id.ducVehicleModelTextInputEditText).setText("Civic")
        // The store profile coming again keeps what was entered.
        tracker.trackerViewModel.loadStoreProfile(Factory.appManager.session, tracker.trackerViewModel.storeProfileData.value, "20201")
        // Runs the reload's posted work before the click, so the click acts on the form as it
        // stands after the profile arrives again.
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<View>(R.id.ducHereButton).performClick()
        shown(tracker, R.id.ducHazardContainerConstraintLayout)
    }

    @Test
    fun theTrackerOpensTheDinnerBellWhereTheRememberedCustomerSignsInAgainStartsAGroupInvitesAndManagesIt() {
        place("84", "Delivery")
        val tracker = open<TrackerActivity>(launch(remembered = true))
        shown(tracker, R.id.tracker_dinner_bell_ll_create_group_check_it_out).performClick()
        // Kept so the bell's result can be handed back against this same intent further down.
        val toBell = shadowOf(tracker).nextStartedActivity
        val bell = open<DinnerBellActivity>(toBell)
        // a remembered sign-in holds the basic profile scope only: group ordering asks for the password
        val signIn = await { bell.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("DinnerBellSignInDialog") as? DialogFragment }
        signIn.dialog!!.findViewById<PasswordFieldView>(R.id.dinner_bell_sign_in_dialog_cv_edit_text).setPassword("Pizza1234!")
        signIn.dialog!!.findViewById<View>(R.id.dinner_bell_sign_in_dialog_button_submit).performClick()
        // Holds until the dialog has been removed, which happens once the sign-in goes through.
        await { signIn.takeIf { !it.isAdded } }
        shown(bell, R.id.dinner_bell_welcome_button_get_started).performClick()
        await { bell.findViewById<EditText>(R.id.dinner_bell_create_group_et_group_name) }.setText("Night Shift")
        shown(bell, R.id.dinner_bell_create_group_button_next).performClick()
        val noThanks = await { bell.findViewById<View>(R.id.dinner_bell_notification_tv_no_thanks) }
        (if (noThanks.isShown) noThanks else bell.findViewById(R.id.dinner_bell_notification_button_yes_please)).performClick()
        shown(bell, R.id.dinner_bell_share_link_ll_button_share).performClick()
        // The invite goes out as an ACTION_SENDTO intent; other started intents are passed over.
        val invite = await { shadowOf(bell).nextStartedActivity?.takeIf { it.action == Intent.ACTION_SENDTO } }
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/dinner-bell-service/join/"))
        shown(bell, R.id.dinner_bell_share_link_button_done).performClick()
        // takeIf { it } gives null while the bell is not finishing, so await keeps polling.
        await { bell.isFinishing.takeIf { it } }
        // Activities built separately do not exchange results, so the bell's result code and
        // intent are handed to the tracker by hand.
        shadowOf(tracker).receiveResult(toBell, shadowOf(bell).resultCode, shadowOf(bell).resultIntent)
        // The active card shows the group name in upper case.
        assertEquals("NIGHT SHIFT", shown(tracker, R.id.dinner_bell_active_tv_group_name).let { (it as TextView).text.toString() })
        shown(tracker, R.id.dinner_bell_active_tv_group_manager).performClick()
        // the group is managed on its own screen: its list leads to the group's details
        val manage = open<DinnerBellManageActivity>(await { shadowOf(tracker).nextStartedActivity })
        val list = await { manage.findViewById<RecyclerView>(R.id.dinner_bell_manage_customer_rv).takeIf { it.adapter?.itemCount == 1 } }
        // A RecyclerView with no parent creates no rows until it is measured and laid out; the
        // 1000×1000 bounds leave room for the one row.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.getChildAt(0).findViewById<View>(R.id.item_dinner_bell_customer_group_tv_manage).performClick()
        assertEquals("NIGHT SHIFT", (shown(manage, R.id.dinner_bell_manage_group_tv_name) as TextView).text.toString().uppercase())
        shown(manage, R.id.dinner_bell_manage_group_iv_delete)
    }

    /** A call to the dinner bell service, as the group's owner makes it from another device. */
    private fun dinnerBell(method: String, path: String, body: String? = null): JsonObject {
        // Talks to the server directly over HttpURLConnection, bypassing the app's own clients and
        // session.
        val call = URL("${base}dinner-bell-service/$path").openConnection() as HttpURLConnection
        call.requestMethod = method
        if (body != null) {
            call.doOutput = true
            call.setRequestProperty("Content-Type", "application/json")
            // use closes the stream, which completes the request body.
            call.outputStream.use { it.write(body.toByteArray()) }
        }
        // Reading inputStream throws for an error status, so a failed call fails the test here.
        return JsonParser.parseString(call.inputStream.bufferedReader().readText()).asJsonObject
    }

    /** alex's group, which this device's user joined, rings the bell on alex's order; the push opens the group on the tracker. */
    @Test
    fun aGroupMemberOpensTheDinnerBellsPushAndChecksIn() {
        launch()
        // The device's id (Robolectric's device has none); the dinner bell knows members by it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-sam")
        // The id the helper reports for this device; the member is registered under it, and the
        // attendance lookup uses it too.
        val device = DinnerBellHelper.getInstance().advertisingId
        // Creating the group returns its id, which the later calls use in their paths.
        val group = dinnerBell("POST", "customer-groups?customerId=C1001", """{"groupName":"Night Shift","ownerName":"Alex"}""").str("id")
        dinnerBell("POST", "customer-groups/$group/members", """{"name":"Sam","advertisementId":"$device"}""")
        place("97", "Delivery")
        // Links the group to order 97, which must already be placed on the server.
        val order = dinnerBell("POST", "group-orders?customerId=C1001",
            """{"customerGroupId":"$group","orderKey":"97","storeNumber":"20201","pulseOrderGuid":"g-97"}""").str("id")
        dinnerBell("POST", "group-orders/$order/ring?customerId=C1001")
        // The push carries the group and group order ids joined by a comma.
        val tracker = fromPush("97", "Delivery") { putString("DinnerBellGroupOrder", "$group,$order") }
        shown(tracker, R.id.dinner_bell_active_button_check_in).performClick()
        val bell = tracker.supportFragmentManager.findFragmentById(R.id.tracker_fl_dinner_bell)!!
        await { (bell.childFragmentManager.findFragmentByTag("DinnerBellCheckInDialog") as? DialogFragment)?.view }
            .findViewById<View>(R.id.dinner_bell_check_in_dialog_ll_on_my_way).performClick()
        // Polls the server until exactly one member who is not the owner is marked ATTENDING.
        await { dinnerBell("GET", "group-orders/$order?advertisementId=$device").getAsJsonArray("orderAttendance")
            .map { it.asJsonObject }.singleOrNull { it.str("attendanceStatus") == "ATTENDING" && !it.get("owner").asBoolean } }
    }

    /** This device's user joins alex's group by its invite before the group has an order: joined, the notification screen follows. */
    @Test
    fun aMemberJoinsAGroupThatHasNoOrderYet() {
        val home = open<Activity>(launch())
        // Gives the device an Android id, since Robolectric's device has none and the dinner bell
        // knows members by it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-sam")
        val group = dinnerBell("POST", "customer-groups?customerId=C1001", """{"groupName":"Night Shift","ownerName":"Alex"}""").str("id")
        DinnerBellActivity.openActivityToJoinGroup(home, DinnerBellMemberInvite().apply { groupId = group; groupName = "Night Shift"; ownerName = "Alex" })
        // openActivityToJoinGroup starts the bell with the application as context, so the intent
        // is queued on the application's shadow.
        val bell = open<DinnerBellActivity>(await { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == DinnerBellActivity::class.java.name } })
        await { bell.findViewById<EditText>(R.id.dinner_bell_join_group_et_name) }.setText("Sam")
        shown(bell, R.id.dinner_bell_join_group_button_next).performClick()
        await { bell.findViewById<View>(R.id.dinner_bell_notification_tv_no_thanks) }
    }

    @Test
    fun aDeliveryOutTheDoorShowsItsMapWhichOpensFullScreenWithTheDriversProgress() {
        // Placed twelve minutes earlier, so the delivery is out the door when the tracker opens.
        place("85", "Delivery", minutesAgo = 12)
        val tracker = open<TrackerActivity>(launch(remembered = true))
        val small = await { tracker.supportFragmentManager.findFragmentById(R.id.tracker_fl_tracker_delivery_extra_map)?.view }
        // no driver profile here: its button stays hidden
        assertEquals(View.GONE, small.findViewById<View>(R.id.driver_tracking_bt_cta_button).visibility)
        small.findViewById<View>(R.id.driver_tracking_button_expand_collapse).performClick()
        val big = await { tracker.supportFragmentManager.findFragmentById(R.id.tracker_fl_tracker_delivery_extra_map_big)?.view }
        // the map itself stays blank without Play services; its card tells where the driver is
        assertEquals("Out for delivery", await { big.findViewById<TextView>(R.id.driver_tracking_tv_main).text?.takeIf { it.isNotEmpty() } }.toString())
    }

    @Test
    fun aDeliveryOnItsWayMarksTheStoreTheCustomerAndTheDriverOnTheReadyMap() {
        place("93", "Delivery", minutesAgo = 12)
        val tracker = open<TrackerActivity>(launch(remembered = true))
        val fragment = await { tracker.supportFragmentManager.findFragmentById(R.id.tracker_fl_tracker_delivery_extra_map) as? DeliveryTrackerFragment }
        // Waits for the driver's location first, so onMapReady has all three points to mark.
        await { tracker.trackerViewModel.trackerStatusData.value?.currentLocation }
        // Play services never calls onMapReady here: the fragment is handed a stand-in map
        val map = Mockito.mock(GoogleMap::class.java)
        Mockito.`when`(map.uiSettings).thenReturn(Mockito.mock(UiSettings::class.java))
        Mockito.`when`(map.addMarker(Mockito.any())).thenAnswer { Mockito.mock(Marker::class.java) }
        // The static mocks are active only inside use and are closed once onMapReady returns;
        // RETURNS_MOCKS makes their factory methods hand back mocks instead of null.
        Mockito.mockStatic(BitmapDescriptorFactory::class.java, Answers.RETURNS_MOCKS).use {
            Mockito.mockStatic(CameraUpdateFactory::class.java, Answers.RETURNS_MOCKS).use { fragment.onMapReady(map) }
        }
        val driver = tracker.trackerViewModel.trackerStatusData.value!!.currentLocation.let { LatLng(it.latitude, it.longitude) }
        val markers = ArgumentCaptor.forClass(MarkerOptions::class.java)
        // Exactly three markers are added, and the captor keeps them in the order they were added.
        Mockito.verify(map, Mockito.times(3)).addMarker(markers.capture())
        // store 20201, the order's address, and the driver on the way between them
        assertEquals(listOf(LatLng(45.427, -75.692), LatLng(45.4215, -75.6972), driver), markers.allValues.map { it.position })
        // The driver's latitude lies strictly between the store's and the customer's.
        assertTrue(driver.latitude < 45.427 && driver.latitude > 45.4215)
    }

    @Test
    fun aHotspotOrdersTrackerShowsItsSpotAndTheNumberTexted() {
        place("94", "Hotspot", minutesAgo = 4)
        // Attaches the first hotspot for store 20201 from the server's hotspots.json to the
        // server's copy of the order.
        server.state.orders["O94"]!!.order.add("DeliveryHotspot",
            Data.read(server.state.dataDir, "hotspots.json").asJsonArray.map { it.asJsonObject }.first { it.str("StoreID") == "20201" })
        val tracker = open<TrackerActivity>(launch(remembered = true))
        // The title is the hotspot's name as the tracker shows it.
        assertEquals("PARLIAMENT LAWN", (shown(tracker, R.id.tracker_hotspot_info_tv_title) as TextView).text.toString())
        // the order's SMS number, told by HotspotOrderInfoView
        assertEquals("We will text you at 4165550199 when your driver arrives.",
            (shown(tracker, R.id.view_hotspot_order_info_tv_text) as TextView).text.toString())
    }

    @Test
    fun theArrivalAlertOptInSendsTheChosenMinutesAndSmsNumber() {
        place("86", "Delivery", minutesAgo = 4)
        val tracker = open<TrackerActivity>(launch(remembered = true))
        val optIn = await { tracker.supportFragmentManager.findFragmentById(R.id.tracker_fl_tracker_delivery_extra_map_data)?.view }
        // Opens the sheet of minute choices; its first row is picked below.
        optIn.findViewById<View>(R.id.fragment_opt_in_custom_push_sp_minutes).performClick()
        val rows = await { tracker.supportFragmentManager.fragments.filterIsInstance<GpsOptInBottomSheet>().firstOrNull()?.view }
            .findViewById<RecyclerView>(R.id.fragment_tracker_opt_in_push_sms_bottom_sheet_rv).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        rows.getChildAt(0).findViewById<View>(R.id.opt_sp_tv).performClick()
        // Runs the selection's posted work before the opt-in button is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        optIn.findViewById<View>(R.id.fragment_opt_in_custom_push_bt).performClick()
        shown(tracker, R.id.fragment_opt_in_custom_push_tv_once)
        // Once the opt-in is sent, its button is hidden.
        assertEquals(View.GONE, optIn.findViewById<View>(R.id.fragment_opt_in_custom_push_bt).visibility)
        // Reads what the app posted from the server's copy of the order.
        val sent = server.state.orders["O86"]!!.order.getAsJsonObject("GpsOptIn").getAsJsonObject("notifications")
        // 300 seconds, that is 5 minutes before arrival.
        assertEquals(300, sent.get("secondsBeforeArrive").asInt)
        assertEquals("4165550199", sent.get("smsPhoneNumber").asString)
        // the driver leaves the store: the opted-in card stays
        System.setProperty(State.CLOCK_OFFSET, "8")
        await { tracker.trackerViewModel.trackerStatusData.value?.takeIf { it.deliveryStatus == DeliveryStatus.LEFT_STORE } }
        shadowOf(Looper.getMainLooper()).idle()
        // The opt-in card is still the fragment in that slot after the status change.
        assertTrue(tracker.supportFragmentManager.findFragmentById(R.id.tracker_fl_tracker_delivery_extra_map_data) is GpsOptInFragment)
    }

    @Test
    fun theArrivalMinutesSheetComesBackWithItsMinutesWhenTheScreenTurns() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        GpsOptInBottomSheet.newInstance(listOf("5", "10", "15")).show(controller.get().supportFragmentManager, "minutes")
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() rebuilds the activity as on rotation; the sheet is found again by its tag.
        val sheet = controller.recreate().get().supportFragmentManager.findFragmentByTag("minutes") as GpsOptInBottomSheet
        shadowOf(Looper.getMainLooper()).idle()
        // The restored sheet still has its three minute choices.
        assertEquals(3, sheet.requireView().findViewById<RecyclerView>(R.id.fragment_tracker_opt_in_push_sms_bottom_sheet_rv).adapter!!.itemCount)
    }

    /** The tracker as checkout opens it for [dto] (the session keeps the order's service method). */
    private fun fromCheckout(key: String, method: ServiceMethod, dto: OrderDTO, info: PlaceOrderTrackerInfo = PlaceOrderTrackerInfo(dto),
                             build: TrackerActivity.IntentBuilder.() -> Unit = {}): TrackerActivity {
        // The session's service method is set to the order's before the tracker is opened.
        Factory.appManager.session.orderData.serviceMethod = method
        return open(TrackerActivity.IntentBuilder(app, TrackerInfo(key, "20201", "g-$key", method)).putPlaceOrderData(info).apply(build).build())
    }

    private fun alert(activity: TrackerActivity, tag: String) =
        await { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog as? AlertDialog }

    @Test
    fun aFirstOrderAsksToRateTheAppAndAcceptOpensTheStore() {
        launch()
        val tracker = fromCheckout("87", ServiceMethod.CARRYOUT, place("87", "Carryout"))
        alert(tracker, "APP_FEEDBACK_REQUEST").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Accepting opens the store listing of the app's package as a market link.
        assertEquals("market://details?id=ca.vallerel", await { shadowOf(tracker).nextStartedActivity }.dataString)
    }

    @Test
    fun aDeliveryWhoseCustomerHasNoSafetyDetailsShowsTheDriverSafetyDialog() {
        launch()
        val dto = place("88", "Delivery")
        val tracker = fromCheckout("88", ServiceMethod.DELIVERY, dto, PlaceOrderTrackerInfo(dto, showDriverSafety = true))
        await { (tracker.supportFragmentManager.findFragmentByTag("DriverSafetyDialog") as? DialogFragment)?.dialog?.findViewById<View>(R.id.dialog_driver_safety_bt) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Pressing the dialog's button removes the fragment altogether.
        assertEquals(null, tracker.supportFragmentManager.findFragmentByTag("DriverSafetyDialog"))
    }

    @Test
    fun aNewLoyaltyMemberIsWelcomedAndLearnMoreOpensTheRewards() {
        launch()
        // The intent flags a delayed enrolment with no points, which brings up the loyalty welcome
        // dialog.
        val tracker = fromCheckout("89", ServiceMethod.CARRYOUT, place("89", "Carryout")) { putDelayedEnrolledAndPoints(true, null) }
        await { (tracker.supportFragmentManager.findFragmentByTag("LoyaltyDelayedAccountCreationDialogFragment") as? DialogFragment)?.dialog
            ?.findViewById<View>(R.id.tv_loyalty_dialog_account_creation_learn_more) }.performClick()
        assertEquals(ProfileActivity::class.java.name, await { shadowOf(tracker).nextStartedActivity }.component!!.className)
    }

    @Test
    fun aTrackerFailureShowsItsAlertAndOkPollsAgain() {
        launch()
        // This DTO is not placed on the server, so the tracker's calls fail until place runs
        // below.
        val dto = OrderDTO().apply { storeId = "20201"; serviceMethod = "Carryout"; pulseOrderGUID = "g-90"; storeOrderID = "2026-12-17#90"; metaData = MetaData() }
        val tracker = fromCheckout("90", ServiceMethod.CARRYOUT, dto)
        // the service does not know the order yet: ten retries 30 s apart, then the alert
        var failed: AlertDialog? = null
        // Each round advances the looper 31 s and sleeps 150 ms for the background call; 40 rounds
        // cover 1,240 s, more than ten retries 30 s apart need. Once the alert is found, the
        // rounds that remain do nothing.
        repeat(40) {
            if (failed == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); Thread.sleep(150)
                failed = (tracker.supportFragmentManager.findFragmentByTag("TRACKER_UNAVAILABLE") as? DialogFragment)?.dialog as? AlertDialog
            }
        }
        // The order now exists on the server, so the poll that OK starts finds it.
        place("90", "Carryout")
        // failed!! fails the test if no alert appeared within the 40 rounds.
        failed!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("90", await { tracker.trackerViewModel.trackerStatusData.value }.orderKey)
    }

    @Test
    fun theFeedbackCardRatesTheOrderAndSendsTheAnswers() {
        place("91", "Delivery")
        val tracker = open<TrackerActivity>(launch(remembered = true))
        shown(tracker, R.id.tracker_feedback_bt_rate).performClick()
        val rating = await { tracker.supportFragmentManager.findFragmentByTag("FeedbackRatingFragment")?.view }
        val questions = rating.findViewById<ViewGroup>(R.id.feedback_rating_ll_question_container)
        // Gives every question four stars.
        for (i in 0 until questions.childCount) questions.getChildAt(i).findViewById<RatingBar>(R.id.tracker_question_rb_rating).rating = 4f
        rating.findViewById<View>(R.id.feedback_rating_button_submit).performClick()
        val sent = await { server.state.orders["O91"]!!.order.getAsJsonObject("Feedback") }
        // The answers are posted as strings keyed by question id.
        assertEquals("4", sent.getAsJsonObject("answers").get("Q1").asString)
    }

    @Test
    fun aStoreWithAReviewPageOffersItOnTheTrackerAfterTheOrder() {
        launch()
        val session = Factory.appManager.session
        // Loads the store profile from the server, keeps it on the session and hands it to the
        // tracker through the intent.
        session.storeProfile = DataProvider.getPowerDataSource().loadStoreProfile(session.market, session.locale, "20201")
        val tracker = fromCheckout("92", ServiceMethod.CARRYOUT, place("92", "Carryout")) { putStoreProfile(session.storeProfile) }
        val review = shown(tracker, R.id.tracker_button_review) as TextView
        assertEquals("Review us on Google", review.text.toString())
        review.performClick()
        // The review button opens the store's review page as given in its profile.
        assertEquals("https://reviews.example/stores/20201", await { shadowOf(tracker).nextStartedActivity }.dataString)
    }
}
