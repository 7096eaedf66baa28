/*
 * Drives the SessionTimeOutHandler singleton on Robolectric's main looper, advancing its clock
 * with idleMainLooper instead of waiting in real time. Because the instance is shared, tearDown
 * stops its timer and clears the callback after each test, so neither leaks into the next one.
 */
package com.bralenor.startup

import android.app.Application
import com.bralenor.handlers.SessionTimeOutHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The session times out after the configured minutes without a resumed screen, and only then. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionTimeOutTest {
    private val handler = SessionTimeOutHandler.getInstance()

    @After
    fun tearDown() {
        handler.stopSessionTimer()
        handler.clearTimeOutInterface()
    }

    @Test
    fun eachResumedScreenRestartsTheCount() {
        var timeOuts = 0
        // A one-minute limit. After 50 s, a restart, then 50 s more, only 50 s have passed since
        // the restart; 11 s later it is 61 s, and the callback fires once.
        handler.setInactiveTimeLimit(1)
        handler.setTimeOutInterface { timeOuts++ }
        handler.startSessionTimer()

        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS)
        handler.updateSessionTimer()
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS)
        assertEquals(0, timeOuts)

        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        assertEquals(1, timeOuts)
        // timed out: a later resume does not start counting again until the next session starts
        handler.updateSessionTimer()
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES)
        assertEquals(1, timeOuts)
    }

    @Test
    fun noLimitNeverTimesOut() {
        var timeOuts = 0
        // A limit of 0 means no time-out: three hours of looper time pass with no call.
        handler.setInactiveTimeLimit(0)
        handler.setTimeOutInterface { timeOuts++ }
        handler.startSessionTimer()
        ShadowLooper.idleMainLooper(3, TimeUnit.HOURS)
        assertEquals(0, timeOuts)
    }
}
