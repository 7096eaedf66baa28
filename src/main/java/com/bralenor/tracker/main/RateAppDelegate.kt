/*
 * Shows a rate-the-app dialog on the tracker when shouldShowRateApp allows it, logging a page view
 * first and then a rate event for whichever button is pressed. Accept and Decline call
 * setAppRatedVersion, and Accept also opens the store listing. Remind only sets the session flag,
 * which hides the dialog for the rest of that session.
 */
package com.bralenor.tracker.main

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.helper.PreferenceProvider
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.utils.AlertType
import com.bralenor.utils.BuildConfigUtil

class RateAppDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val session: MobileAppSession,
    private val showEnrolledDialog: Boolean
) {

    init {
        if (shouldShowRateApp()) {
            Analytics.trackPageView(
                Analytics.Builder("Rate Our App", "/order_confirmation/rate_app")
                    .build()
            )
            activity.generateSimpleAlertDialog(AlertType.APP_FEEDBACK_REQUEST)
                .setPositiveButtonListener { Analytics.postRateAppEvent("Accept")
                    PreferenceProvider.getPreferencesHelper().setAppRatedVersion()
                    openAppStore()
                }
                .setNegativeButtonListener { Analytics.postRateAppEvent("Decline")
                    PreferenceProvider.getPreferencesHelper().setAppRatedVersion()
                }
                .setNeutralButtonListener { Analytics.postRateAppEvent("Remind")
                    session.isRateAppDialogShown = true
                }
                .show(activity.supportFragmentManager, "APP_FEEDBACK_REQUEST")
        }
    }

    /**
     * If no app handles the market URI, startActivity throws and a toast is shown instead.
     */
    private fun openAppStore() {
        try {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW).setData(
                    Uri.parse("market://details?id=${activity.packageName}")
                )
            )
        } catch (exception: Exception) {
            Toast.makeText(
                activity,
                activity.getString(R.string.tracker_play_store_error),
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    /**
     * All four conditions must hold. Placed-order info must be present, the session flag must be
     * unset, and no enrolled dialog may be pending. The stored rated version must also be empty or
     * differ from the current version name.
     */
    private fun shouldShowRateApp() = null != placeOrderTrackerInfo
            && !session.isRateAppDialogShown
            && !showEnrolledDialog
            && PreferenceProvider.getPreferencesHelper().getAppRatedVersion()!!.let {
                it.length == 0 || !it.equals(BuildConfigUtil.getVersionName())
            }
}
