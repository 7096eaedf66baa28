/*
 * Logs activity lifecycle breadcrumbs and reacts to memory-trim signals to track when the app
 * returns from the background. Created, started, stopped and destroyed events are logged with the
 * activity's simple class name. When onTrimMemory reports TRIM_MEMORY_UI_HIDDEN, appInForeground
 * becomes false. The next resume sets it back to true and calls CreditCardTimeoutHelper with the
 * current session. TRIM_MEMORY_COMPLETE finishes the most recently created activity together with
 * its affinity.
 */
package com.bralenor

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import com.bralenor.analytics.crashlytics.CrashlyticsUtil
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.checkout.CreditCardTimeoutHelper
import com.bralenor.factory.Factory

internal class AppLifecycleHandler : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Starts false, so the first resume after launch also triggers the helper call.
     */
    private var appInForeground = false
    /**
     * Set only in onActivityCreated and never cleared, so it may refer to an activity that is no
     * longer visible or is already destroyed.
     */
    private lateinit var currentActivity: Activity

    companion object {
        private const val ON_CREATED = "on_created"
        private const val ON_DESTROYED = "on_destroyed"
        private const val ON_STARTED = "on_started"
        private const val ON_STOPPED = "on_stopped"
        private const val APP_MEMORY = "App-Memory"
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
        CrashlyticsUtil.logEvent("${activity.javaClass.simpleName} $ON_CREATED")
    }

    override fun onActivityDestroyed(activity: Activity) {
        try {
            CrashlyticsUtil.logEvent("${activity.javaClass.simpleName} $ON_DESTROYED")
        } catch (ambiguous: Throwable) {
            // Logging failures are ignored
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        if (!appInForeground) {
            appInForeground = true

            // Runs once for each return to the foreground. Later resumes skip it until UI_HIDDEN
            // clears the flag again.
            CreditCardTimeoutHelper.clearOnAppBackgrounded(Factory.appManager.session)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        CrashlyticsUtil.logEvent("${activity.javaClass.simpleName} $ON_STARTED")
    }

    override fun onActivityStopped(activity: Activity) {
        CrashlyticsUtil.logEvent("${activity.javaClass.simpleName} $ON_STOPPED")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
        LogUtil.d(APP_MEMORY, "onTrimMemory - $level")

        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                LogUtil.d(APP_MEMORY, "lowMemory() - finishAffinity()")
                try {
                    // If no activity has been created yet, reading the lateinit property throws,
                    // and the catch below logs it.
                    currentActivity.finishAffinity()
                } catch (ex: Exception) {
                    LogUtil.e(APP_MEMORY, ex.message)
                }
            }
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                appInForeground = false
            }
        }
    }
}
