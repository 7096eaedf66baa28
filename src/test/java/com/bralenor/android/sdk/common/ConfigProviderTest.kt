/*
 * Checks that ConfigProvider reads its service roots from the debug preferences on every call, so
 * a value committed mid-test takes effect at once.
 */
package com.bralenor.android.sdk.common

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConfigProviderTest {
    /**
     * This is the preferences file ConfigProvider is expected to read. Edits use commit() so they
     * are written before the next getter runs.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE)

    @Test
    fun rootsAreReadFromTheSettingsEachTime() {
        assertEquals("https://order.shop.example/", ConfigProvider.getRootURL())
        // The value is stored without a trailing slash, and the getter returns it with one.
        prefs.edit().putString("prefs_power_url", "http://127.0.0.1:8123").commit()
        assertEquals("http://127.0.0.1:8123/", ConfigProvider.getRootURL())
        // roots without a setting of their own follow the Power root
        assertEquals("http://127.0.0.1:8123/", ConfigProvider.getTrackerRootURL())
        assertEquals("http://127.0.0.1:8123/", ConfigProvider.getFeedbackRootURL())
        // This value already ends in a slash, and it comes back with just one.
        prefs.edit().putString("prefs_tracker_server_url", "http://127.0.0.1:9000/").commit()
        assertEquals("http://127.0.0.1:9000/", ConfigProvider.getTrackerRootURL())
        // The API root ignores the tracker setting and stays on the Power root.
        assertEquals("http://127.0.0.1:8123/", ConfigProvider.getApiRootURL())
    }
}
