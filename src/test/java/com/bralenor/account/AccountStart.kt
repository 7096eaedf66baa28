package com.bralenor.account

import android.app.Activity
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import ca.vallerel.R
import ca.vallerel.start.ReplacementService
import ca.vallerel.start.StartRunner
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.utils.AlertType
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the replacement service, points the app at it and launches it as the launcher does, up to home. */
fun startHome(): Pair<ReplacementService, HomeActivity> {
    val server = ReplacementService.start()
    StartRunner.pointAppAt(server.root)
    StartRunner.connectNetwork()
    var screen: Activity = Robolectric.buildActivity(InitialLaunchActivity::class.java).setup().get()
    while (screen !is HomeActivity) screen = next(screen)
    return server to screen
}

/** Runs the main looper and background work until [done] holds (about 12 s at most). */
fun settle(done: () -> Boolean = { false }): Boolean {
    repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        if (done()) return true
        Thread.sleep(100)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return done()
}

/** The screen [from] started next (as the system would create it). */
fun next(from: Activity): Activity {
    var intent = shadowOf(from).peekNextStartedActivity()
    assertTrue("${from.javaClass.simpleName} opened no screen", settle { shadowOf(from).peekNextStartedActivity().also { intent = it } != null })
    shadowOf(from).nextStartedActivity
    val type = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
}

fun Activity.click(id: Int) = findViewById<View>(id).performClick()
fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** The alert the screen shows, once it shows one. */
fun FragmentActivity.alert(): AlertType? {
    settle { supportFragmentManager.findFragmentByTag(SimpleAlertDialog.TAG) != null }
    return (supportFragmentManager.findFragmentByTag(SimpleAlertDialog.TAG) as SimpleAlertDialog?)?.alertType
}
