package com.bralenor.account

import android.app.Activity
import android.content.DialogInterface
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import ca.vallerel.R
import ca.vallerel.start.StartRunner
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.utils.AlertType
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import stubs.server.ReplacementServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the replacement service, points the app at it and launches it as the launcher does, up to home. */
fun startHome(): Pair<ReplacementServer, HomeActivity> {
    val server = ReplacementServer()
    StartRunner.pointAppAt("http://127.0.0.1:${server.start(0)}/")
    StartRunner.connectNetwork()
    return server to launch()
}

/** The launcher screen, followed to home. */
fun launch(): HomeActivity {
    var screen: Activity = Robolectric.buildActivity(InitialLaunchActivity::class.java).setup().get()
    while (screen !is HomeActivity) screen = next(screen)
    return screen
}

/** Runs the main looper and background work for 20 rounds, or until [done] holds (then for at least 20 s of real time). */
fun settle(done: (() -> Boolean)? = null): Boolean {
    val end = System.nanoTime() + 20_000_000_000L
    var round = 0
    while (round++ < 20 || done != null && System.nanoTime() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        if (done?.invoke() == true) return true
        Thread.sleep(100)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return done?.invoke() == true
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

/** The message of the alert the screen shows. */
fun FragmentActivity.alertText(): String {
    alert()
    val dialog = (supportFragmentManager.findFragmentByTag(SimpleAlertDialog.TAG) as SimpleAlertDialog).dialog!!
    return dialog.findViewById<TextView>(android.R.id.message).text.toString()
}

/** Presses the shown alert's [button] (a delete alert: types the word it asks for and presses delete). */
fun FragmentActivity.answerAlert(button: Int = DialogInterface.BUTTON_POSITIVE) {
    alert()
    val dialog = (supportFragmentManager.findFragmentByTag(SimpleAlertDialog.TAG) as SimpleAlertDialog).dialog as AlertDialog
    val word = dialog.findViewById<EditText>(R.id.delete_popup_et_entry)
    if (word != null) {
        word.setText(getString(R.string.delete_text_button))
        dialog.findViewById<View>(R.id.delete_popup_button_delete)!!.performClick()
    } else {
        dialog.getButton(button).performClick()
    }
    settle()
}
