/*
 * Hosts the dialog in a plain FragmentActivity given an AppCompat theme. It runs the main looper
 * after show and again after close so the fragment transactions complete. Then it checks the
 * headline string and that the tag no longer finds the fragment.
 */
package com.bralenor.loyalty

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ca.vallerel.R
import com.bralenor.loyalty.view.dialogs.LoyaltyAutoEnrolledDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The dialog that tells an auto-enrolled customer about rewards: shown, then closed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoyaltyAutoEnrolledDialogTest {
    @Test
    fun showsTheGreatNewsAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Set before show, so the dialog is inflated under this theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val dialog = LoyaltyAutoEnrolledDialog()
        dialog.show(activity.supportFragmentManager, "auto")
        // show commits the fragment asynchronously; idling the main looper runs that commit so
        // requireView has a view.
        ShadowLooper.idleMainLooper()
        val root = dialog.requireView()
        assertEquals(activity.getString(R.string.loyalty_auto_enrolled_dialog_great_news),
            root.findViewById<TextView>(R.id.great_news).text.toString())
        root.findViewById<android.view.View>(R.id.close).performClick()
        // Dismissal is also posted, so the looper runs again before the tag lookup.
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag("auto"))
    }
}
