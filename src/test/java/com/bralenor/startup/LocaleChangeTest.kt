/*
 * Checks only the manifest registration: asked for receivers of ACTION_LOCALE_CHANGED, the package
 * manager must list exactly LocaleChangeReceiver.
 */
package com.bralenor.startup

import android.app.Application
import android.content.Intent
import com.bralenor.LocaleChangeReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The system's locale-change broadcast reaches LocaleChangeReceiver, which ends the process. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocaleChangeTest {
    @Test
    fun localeChangeBroadcastIsDeliveredToTheReceiver() {
        // The list is compared whole, so a second receiver on the action, or a missing filter,
        // fails the test; the receiver itself is never invoked.
        val receivers = RuntimeEnvironment.getApplication().packageManager
            .queryBroadcastReceivers(Intent(Intent.ACTION_LOCALE_CHANGED), 0)
            .map { it.activityInfo.name }
        assertEquals(listOf(LocaleChangeReceiver::class.java.name), receivers)
    }
}
