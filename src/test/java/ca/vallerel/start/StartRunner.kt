package ca.vallerel.start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import com.bralenor.SDKSetup
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.handlers.SessionTimeOutHandler
import com.bralenor.launcher.getApplicationConfiguration
import com.bralenor.utils.BuildConfigUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.runner.JUnitCore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start runner (`mvn test -Dtest=StartRunner`, see README): starts the replacement service
 * of stubs/ on a free loopback port, points the app's own server settings (the DebugPreferences
 * file that config/PreferenceFragment edits) at it, lets Robolectric create com.bralenor.App from
 * the manifest, launches the LAUNCHER activity with the MAIN intent (or a VIEW intent for the URI
 * in -Dstart.uri), runs the main looper until the screen settles and saves a PNG of each screen
 * the app shows under target/screens/, following each activity the app starts.
 */
class StartRunner {

    /** Says which of the app's start classes is still out of the build before Robolectric starts. */
    @Test
    fun start() {
        for (name in listOf(APPLICATION, LAUNCHER)) {
            try {
                Class.forName(name, false, javaClass.classLoader)
            } catch (e: ClassNotFoundException) {
                fail("$name does not compile yet: it is listed in excluded-sources.txt.")
            }
        }
        val result = JUnitCore.runClasses(Run::class.java)
        result.failures.forEach { println(it.trace) }
        assertTrue("the start run failed", result.wasSuccessful())
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    class Run {
        @Test
        fun start() {
            @Suppress("UNCHECKED_CAST")
            val launcherClass = Class.forName(LAUNCHER) as Class<out Activity>
            val server = ReplacementService.start()
            try {
                pointAppAt(server.root)
                connectNetwork()
                val uri = System.getProperty("start.uri")?.takeIf { it.isNotBlank() }
                val intent = if (uri == null) {
                    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                } else {
                    Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                }.setClass(RuntimeEnvironment.getApplication(), launcherClass)
                val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }
                var controller = Robolectric.buildActivity(launcherClass, intent).setup()
                for (step in 1..MAX_SCREENS) {
                    val activity = controller.get()
                    settle()
                    save(activity, File(screens, "%02d-%s.png".format(step, activity.javaClass.simpleName)))
                    val next = shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                        ?: break
                    if (next.component == null) {
                        println("start: the app hands ${next.data ?: next.action} to another app")
                        break
                    }
                    val nextClass = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                    controller = Robolectric.buildActivity(nextClass, next).setup()
                }
                println("start: screens saved under ${screens.path}")
            } finally {
                server.stop()
            }
        }

        private fun settle() {
            repeat(SETTLE_ROUNDS) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                Thread.sleep(100)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        private fun save(activity: Activity, file: File) {
            val root = activity.window.decorView
            val width = root.width.takeIf { it > 0 } ?: 1080
            val height = root.height.takeIf { it > 0 } ?: 1920
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("start: ${activity.javaClass.name} -> ${file.path}")
        }

    }

    companion object {
        /**
         * Points the app's server settings at [root], as on the developer settings screen, and
         * rebuilds the CDN source as App.onCreate does on the next start. A new install's first
         * configuration load clears those settings (getApplicationConfiguration), so that load runs
         * here first and the settings are written again: the launch then finds its configuration
         * cached and keeps them.
         */
        fun pointAppAt(root: String) {
            // Process-wide singletons start empty, as in a new process: no session timer, no pending link.
            SessionTimeOutHandler.getInstance().stopSessionTimer()
            DeepLinkManager.getInstance().clearActionList()
            writeServerSettings(root)
            SDKSetup.preInitialize()
            runBlocking { getApplicationConfiguration(BuildConfigUtil.getVersionName(), null) }
            writeServerSettings(root)
        }

        /** The launch checks for a network that reaches the internet (ConnectionUtil). */
        fun connectNetwork() {
            val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        }

        private fun writeServerSettings(root: String) {
            val edit = RuntimeEnvironment.getApplication().getSharedPreferences(DEBUG_PREFERENCES, Context.MODE_PRIVATE).edit()
            SERVER_KEYS.forEach { edit.putString(it, root) }
            edit.commit()
        }

        const val APPLICATION = "com.bralenor.App"
        const val LAUNCHER = "com.bralenor.loadingscreen.InitialLaunchActivity"
        const val DEBUG_PREFERENCES = "DebugPreferences"
        /** The server settings of config/PreferenceFragment. */
        val SERVER_KEYS = listOf(
            "prefs_power_url", "prefs_config_url", "prefs_api_server_url",
            "prefs_tracker_server_url", "prefs_auth_proxy_server_url", "prefs_cdn_url",
            "prefs_carside_url", "prefs_feedback_url", "prefs_route_url", "prefs_survey_url",
            "prefs_geocode_url"
        )
        const val MAX_SCREENS = 8
        const val SETTLE_ROUNDS = 20
    }
}
