/*
 * Checks the start-up done by the manifest's application class, and how the base screen reacts
 * when the shared session timer runs out. TimeOutScreen is a bare BaseActivity that only records
 * the time-out callback. Each timer test shortens the limit, starts the singleton handler and
 * advances the main looper's clock.
 */
package com.bralenor.core

import android.content.Intent
import com.bralenor.App
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.kt.BaseActivity
import com.bralenor.ecommerce.market.Market
import com.bralenor.factory.Factory
import com.bralenor.handlers.SessionTimeOutHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The program's start (the manifest's App) and the base screen's session time-out rules. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Supplies an empty configuration and skips view setup, so the screen can go through setup
     * with no layout of its own.
     */
    class TimeOutScreen : BaseActivity() {
        var timedOut = false
        override fun getApplicationConfiguration() = ApplicationConfiguration()
        override fun onAfterViews() {}
        override fun onSessionTimedOut() {
            timedOut = true
        }
    }

    /**
     * The handler is a process-wide singleton, so tearDown stops its timer and clears the
     * registered screen. Otherwise a running timer or a screen from one test would carry into the
     * next.
     */
    private val handler = SessionTimeOutHandler.getInstance()

    @After
    fun tearDown() {
        handler.stopSessionTimer()
        handler.clearTimeOutInterface()
    }

    @Test
    fun appStartsTheLegacySetup() {
        val app = RuntimeEnvironment.getApplication() as App
        assertSame(app, App.getInstance())
        assertTrue(app.isLegacyInitialized)
        assertSame(app.session, Factory.appManager.session)
        assertTrue(Factory.isRemoteConfigurationInitialized())
        assertEquals(Market.CANADA, app.session.market)
    }

    @Test
    fun resumedScreenTimesOutToTheLaunchScreen() {
        val controller = Robolectric.buildActivity(TimeOutScreen::class.java).setup()
        val screen = controller.get()
        handler.setInactiveTimeLimit(1)
        handler.startSessionTimer()
        // Moves the fake clock 61 seconds, which the test expects to pass the limit of 1 set
        // above.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)

        assertTrue(screen.timedOut)
        assertTrue(screen.isFinishing)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("com.bralenor.loadingscreen.InitialLaunchActivity", next.component?.className)
        // The mask ignores any other flags and requires both new-task and clear-task on the launch
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            next.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    @Test
    fun pausedScreenIsNotTimedOut() {
        val controller = Robolectric.buildActivity(TimeOutScreen::class.java).setup()
        controller.pause()
        handler.setInactiveTimeLimit(1)
        handler.startSessionTimer()
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)

        // The timing matches the resumed case, but a paused screen must neither get the callback
        // nor finish.
        assertFalse(controller.get().timedOut)
        assertFalse(controller.get().isFinishing)
    }
}
