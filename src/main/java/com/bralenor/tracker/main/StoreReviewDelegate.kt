/*
 * Adds a store review prompt to the tracker screen when the order came with placeOrderTrackerInfo
 * and the session's store profile has a non-blank review link under the GOOGLE_MY_BUSINESS key.
 * All setup runs once from init, and tapping the prompt logs a button event and opens that link
 * with an ACTION_VIEW intent.
 */
package com.bralenor.tracker.main

import com.bralenor.analytics.Analytics
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.views.TrackerReviewStoreView

internal class StoreReviewDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val session: MobileAppSession
) {
    private fun onReviewClicked() {
        Analytics.trackButtonEvent("Pizza Tracker", "Review us on Google", "Tap")
        // The link is looked up again at tap time rather than captured during setup.
        activity.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(session.storeProfile.socialReviewLinks[GOOGLE_MY_BUSINESS])
            )
        )
    }

    private fun setUpFragment() {
        if (placeOrderTrackerInfo != null) {
            if (session.storeProfile != null && session.storeProfile.socialReviewLinks != null) {
                val reviewLink = session.storeProfile.socialReviewLinks[GOOGLE_MY_BUSINESS]
                if (!reviewLink.isNullOrBlank()) {
                    val view = TrackerReviewStoreView(activity)
                    view.bind(object : TrackerReviewStoreView.OnReviewStoreClicked {
                        override fun onClicked() {
                            onReviewClicked()
                        }
                    })

                    val frameLayout =
                        activity.findViewById<FrameLayout>(R.id.tracker_fl_store_review)
                    // The container is made visible only once a link is confirmed, so without one
                    // it keeps its layout visibility.
                    frameLayout.visibility = View.VISIBLE
                    frameLayout.addView(view)
                }
            }
        }
    }

    /**
     * Runs after the constructor properties are assigned, so setUpFragment can use activity and
     * session.
     */
    init {
        setUpFragment()
    }

    companion object {
        private const val GOOGLE_MY_BUSINESS = "gmb"
    }
}
