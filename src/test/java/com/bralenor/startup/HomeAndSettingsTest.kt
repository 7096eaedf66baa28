package com.bralenor.startup

import android.content.Context
import ca.vallerel.R
import com.bralenor.activities.SettingsActivity
import com.bralenor.config.PreferenceActivity
import com.bralenor.config.PreferenceFragment
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.news.activity.NewsFeedActivity
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.factory.Factory
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Job 2 (drawer items open their screens) and job 6 (developer settings reset the server settings). */
@RunWith(RobolectricTestRunner::class)
class HomeAndSettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun drawerItemsOpenTheirScreens() {
        Factory.appManager.session.applicationConfiguration = ApplicationConfiguration()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val menu = home.findViewById<NavigationView>(R.id.activity_home_navigation_menu).menu
        val expected = mapOf(
            R.id.nav_settings to SettingsActivity::class.java,
            R.id.nav_tracker to PhoneTrackerActivity::class.java,
            R.id.nav_news to NewsFeedActivity::class.java,
        )
        for ((item, screen) in expected) {
            home.onNavigationItemSelected(menu.findItem(item))
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun resetClearsTheEditedServerSettings() {
        val prefs = app.getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE)
        prefs.edit().putString("prefs_power_url", "http://127.0.0.1:1/").commit()
        val activity = Robolectric.buildActivity(PreferenceActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val fragment = activity.fragmentManager.findFragmentById(android.R.id.content) as PreferenceFragment
        PreferenceFragment.onResetConfirmed(fragment, null, 0)
        assertFalse(prefs.contains("prefs_power_url"))
    }
}
