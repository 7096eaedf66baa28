package com.bralenor.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import ca.vallerel.R
import ca.vallerel.start.StartRunner
import ca.vallerel.start.startSdkServer
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.factory.Factory
import com.bralenor.fragments.address.AddressBaseFragment
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.product.menu.activites.MenuActivity
import com.bralenor.views.LabelTextFieldView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Issue 10, jobs 1 and 2, from the home screen the start shows, against the replacement service:
 * carryout finds the city's stores nearest first and starts the order at the chosen one; delivery
 * takes a house address, finds the store that delivers there and starts the order.
 */
@RunWith(RobolectricTestRunner::class)
class WhereTheOrderGoesTest {
    private lateinit var server: stubs.server.ReplacementServer
    private val session get() = Factory.appManager.session

    @Before
    fun setUp() {
        server = startSdkServer()
        val root = RuntimeEnvironment.getApplication().getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE)
            .getString("prefs_power_url", null)
        val edit = RuntimeEnvironment.getApplication().getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE).edit()
        StartRunner.SERVER_KEYS.forEach { edit.putString(it, root) }
        edit.commit()
    }

    @After
    fun tearDown() = server.stop()

    /** Runs the main looper until [done] (the view models answer on background threads). */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The program's start: the launcher screen, followed until it shows the home screen. */
    private fun startToHome(): HomeActivity {
        var intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), InitialLaunchActivity::class.java)
        var screen: Activity = Robolectric.buildActivity(InitialLaunchActivity::class.java, intent).setup().get()
        repeat(MAX_SCREENS) {
            if (screen is HomeActivity) return screen as HomeActivity
            val from = screen
            waitFor { intent = shadowOf(from).nextStartedActivity ?: return@waitFor false; true }
            val next = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            screen = Robolectric.buildActivity(next, intent).setup().get()
        }
        return screen as HomeActivity
    }

    /** Clicks a home button and opens the screen it starts. */
    private fun <T : Activity> fromHome(button: Int, screen: Class<T>): T {
        val home = startToHome()
        home.findViewById<View>(button).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(screen.name, next.component!!.className)
        return Robolectric.buildActivity(screen, next).setup().get()
    }

    private fun startedScreen(from: Activity): Intent? {
        var next: Intent? = null
        waitFor { next = shadowOf(from).nextStartedActivity; next != null }
        return next
    }

    @Test
    fun carryoutStartsAtTheChosenStore() {
        val locator = fromHome(R.id.fragment_new_home_btn_carryout, StoreListActivity::class.java)
        locator.findViewById<EditText>(R.id.store_list_et_search).setText("Toronto")
        locator.findViewById<View>(R.id.store_list_button_search).performClick()
        val rows = locator.findViewById<LinearLayout>(R.id.store_list_ll_stores)
        waitFor { rows.childCount > 0 }
        assertEquals(2, rows.childCount)

        rows.getChildAt(0).findViewById<View>(R.id.store_list_item_button_choose).performClick()
        assertEquals(MenuActivity::class.java.name, startedScreen(locator)?.component?.className)
        assertEquals(ServiceMethod.CARRYOUT, session.orderData.serviceMethod)
        assertEquals("10101", session.storeID)
    }

    @Test
    fun deliveryFindsTheStoreThatDeliversToTheAddress() {
        val types = fromHome(R.id.fragment_new_home_btn_delivery, AddressTypeActivity::class.java)
        types.findViewById<View>(R.id.address_type_button_house).performClick()
        val delivery = Robolectric.buildActivity(DeliveryActivity::class.java, shadowOf(types).nextStartedActivity).setup().get()
        val form = delivery.supportFragmentManager.findFragmentByTag(AddressBaseFragment.TAG)!!.requireView()
        mapOf(
            R.id.address_form_cv_street to "2200 Queen Street East", R.id.address_form_cv_city to "Toronto",
            R.id.address_form_cv_region to "ON", R.id.address_form_cv_postal_code to "M4E 1E9",
        ).forEach { (field, value) -> form.findViewById<LabelTextFieldView>(field).setValue(value) }

        delivery.findViewById<View>(R.id.delivery_button_continue).performClick()
        assertEquals(MenuActivity::class.java.name, startedScreen(delivery)?.component?.className)
        assertEquals(ServiceMethod.DELIVERY, session.orderData.serviceMethod)
        assertEquals("10102", session.storeID)
    }

    private companion object {
        const val MAX_SCREENS = 4
    }
}
