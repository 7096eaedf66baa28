/*
 * Checks the alert contents that AlertHelper.createAlertInfo builds for each AlertType, and how a
 * SimpleAlertDialog built from them reports back through its OnAlertDialogListener. The second
 * test shows each dialog in a plain AppCompatActivity. It idles the main looper after every show
 * and every tap, so the fragment transaction and any posted callbacks have run before the next
 * step.
 */
package com.bralenor.startup

import android.app.Application
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import ca.vallerel.R
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The launch's error dialogs: their texts and buttons, and what a tap or a back press reports. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LaunchAlertsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun timeoutOffersRetryAndUpgradesKeepTwoButtons() {
        // A timeout offers Retry as its neutral button, with the server timeout message from
        // resources.
        val timeout = AlertHelper.createAlertInfo(AlertType.SERVER_CONNECTION_ERROR_TIMEOUT, context)
        assertEquals(context.getString(R.string.retry), timeout.neutralButton)
        assertEquals(context.getString(R.string.server_problem_timeout), timeout.message)

        // The overload taking a string uses it as the message. A forced upgrade has Update and
        // Close, but no neutral button.
        val forced = AlertHelper.createAlertInfo(AlertType.APP_FORCE_UPGRADE, "Update now", context)
        assertEquals("Update now", forced.message)
        assertEquals(context.getString(R.string.dialog_update), forced.positiveButton)
        assertEquals(context.getString(R.string.dialog_close), forced.negativeButton)
        assertNull(forced.neutralButton)

        val noNetwork = AlertHelper.createAlertInfo(AlertType.NO_NETWORK, context)
        assertEquals(context.getString(R.string.network_not_found_title), noNetwork.title)
    }

    @Test
    fun buttonTapReportsTypeAndDataButBackReportsDismissal() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        // Records each callback as one string, so the final list also checks the order of
        // callbacks and that nothing else was recorded.
        val listener = object : SimpleAlertDialog.OnAlertDialogListener {
            override fun onSimpleAlertPositiveButtonClicked(alertType: AlertType, data: Any?) {
                events += "positive $alertType $data"
            }

            override fun onSimpleAlertDismissed(alertType: AlertType, data: Any?) {
                events += "dismissed $alertType"
            }
        }

        // setData attaches "store", which the positive callback must pass back as its data.
        val upgrade = SimpleAlertDialog.newInstance(
            AlertHelper.createAlertInfo(AlertType.APP_FORCE_UPGRADE, "Update now", context), AlertType.APP_FORCE_UPGRADE, null
        ).setOnAlertDialogListener(listener).setData("store")
        upgrade.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        (upgrade.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        val noNetwork = SimpleAlertDialog.newInstance(
            AlertHelper.createAlertInfo(AlertType.NO_NETWORK, context), AlertType.NO_NETWORK, null
        ).setOnAlertDialogListener(listener)
        noNetwork.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        // cancel() stands for a back press; the listener must hear a dismissal of NO_NETWORK, not
        // a button click.
        noNetwork.dialog!!.cancel()
        ShadowLooper.idleMainLooper()

        // No data was set on the second dialog, and the dismissed entry records only the type.
        assertEquals(listOf("positive APP_FORCE_UPGRADE store", "dismissed NO_NETWORK"), events)
    }
}
