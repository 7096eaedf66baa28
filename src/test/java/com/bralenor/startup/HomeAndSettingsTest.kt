/*
 * Drives HomeActivity and the developer PreferenceActivity under Robolectric. The drawer test
 * needs only a blank ApplicationConfiguration in the shared session. The other two start the stub
 * server with startServer, reach home through startToHome, and stop the server in finally, so a
 * failed assertion does not leave it running for later tests. Screens started from a screen are
 * picked up with next, given the current activity and the expected class.
 */
package com.bralenor.startup

import android.app.AlertDialog
import android.content.Context
import android.preference.EditTextPreference
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import ca.vallerel.R
import com.bralenor.activities.SettingsActivity
import com.bralenor.activities.next
import com.bralenor.activities.startServer
import com.bralenor.activities.startToHome
import com.bralenor.config.PreferenceActivity
import com.bralenor.config.PreferenceFragment
import com.bralenor.helper.PushHelper
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.news.activity.NewsFeedActivity
import com.bralenor.product.signIn
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.factory.Factory
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The drawer items open their screens, and the logo's long press opens the developer settings, whose URL rows edit the current URL and whose reset clears the server settings. */
@RunWith(RobolectricTestRunner::class)
class HomeAndSettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun drawerItemsOpenTheirScreens() {
        // A blank configuration goes into the shared session before home is built, as this test
        // starts no server to load one.
        Factory.appManager.session.applicationConfiguration = ApplicationConfiguration()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val menu = home.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu
        val expected = mapOf(
            R.id.nav_settings to SettingsActivity::class.java,
            R.id.nav_tracker to PhoneTrackerActivity::class.java,
            R.id.nav_news to NewsFeedActivity::class.java,
        )
        // Each item is selected on the same home screen. nextStartedActivity takes the intent off
        // the queue, so each assertion sees only the start caused by its own item.
        for ((item, screen) in expected) {
            home.onNavigationItemSelected(menu.findItem(item))
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun theLogosLongPressOpensTheDeveloperSettingsWhoseResetClearsTheServerSettings() {
        val server = startServer()
        try {
            val home = startToHome()
            home.findViewById<View>(R.id.activity_home_iv_toolbar_logo).performLongClick()
            val activity = next(home, PreferenceActivity::class.java)!!
            // Idling the main looper lets the activity attach its PreferenceFragment under
            // android.R.id.content before it is looked up.
            ShadowLooper.idleMainLooper()
            val fragment = activity.fragmentManager.findFragmentById(android.R.id.content) as PreferenceFragment
            // A URL row's dialog opens with the URL its summary shows.
            val power = fragment.findPreference("prefs_power_url") as EditTextPreference
            val rows = fragment.view!!.findViewById<ListView>(android.R.id.list)
            // The row's position is found by matching adapter items against the preference, so the
            // test does not depend on row order. performItemClick opens that preference's dialog.
            rows.performItemClick(null, (0 until rows.adapter.count).first { rows.adapter.getItem(it) == power }, 0)
            assertEquals(power.summary.toString(), (power.dialog as AlertDialog).findViewById<EditText>(android.R.id.edit).text.toString())
            // A number row given text that is no number is refused with a toast, without a crash.
            (fragment.findPreference("readTimeOut") as EditTextPreference).text = ""
            // The toast text is matched exactly, so any change to that message fails the test.
            assertEquals("Failed - Exception", ShadowToast.getTextOfLatestToast())
            // Called as a dialog's click handler would be, with no dialog and button index 0.
            // Afterwards the DebugPreferences file must no longer hold the URL key.
            PreferenceFragment.onResetConfirmed(fragment, null, 0)
            assertFalse(app.getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE).contains("prefs_power_url"))
        } finally {
            server.stop()
        }
    }

    /** Turning Offers off in Settings leaves Order updates on, stored and after a relaunch. */
    @Test
    fun offersOffLeavesOrderUpdatesOn() {
        val server = startServer()
        try {
            // A local function, so the first visit and the relaunch both open Settings the same
            // way, through the drawer item.
            fun openSettings(home: HomeActivity): SettingsActivity {
                home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu.findItem(R.id.nav_settings))
                return next(home, SettingsActivity::class.java)!!
            }
            val home = startToHome()
            signIn(home, "pat@mail.example", "Drops1357!")
            val settings = openSettings(home)
            // One click turns the marketing switch off. The general switch must stay checked, and
            // PushHelper must still report notifications enabled.
            settings.findViewById<Switch>(R.id.notification_center_marketing_switch).performClick()
            assertTrue(settings.findViewById<Switch>(R.id.notification_center_general_switch).isChecked)
            assertTrue(PushHelper.isNotificationSettingEnabled())
            // A fresh startToHome stands for the relaunch, so the switches must be read back from
            // what was stored, not from the first Settings screen.
            val relaunched = openSettings(startToHome())
            assertTrue(relaunched.findViewById<Switch>(R.id.notification_center_general_switch).isChecked)
            assertFalse(relaunched.findViewById<Switch>(R.id.notification_center_marketing_switch).isChecked)
        } finally {
            server.stop()
        }
    }
}
