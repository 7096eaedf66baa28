/*
 * Adds the St. Jude fragment to the tracker when placed-order info exists, the remote flag allows
 * it, and the app configuration has a St. Jude feature with usable links. The fragment receives
 * that feature and whether TrackerUtil reports a donation made for the order in this session.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.android.sdk.core.models.features.StJudeFeature
import com.bralenor.config.ConfigKey
import com.bralenor.factory.Factory
import com.bralenor.fragments.tracker.TrackerStJudeFragment
import com.bralenor.tracker.TrackerUtil
import com.bralenor.tracker.model.PlaceOrderTrackerInfo

class StJudeDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val session: MobileAppSession,
    private val appConfig: ApplicationConfiguration
) {

    init{
        setUpUi()
    }

    private fun setUpUi() {

        if ((placeOrderTrackerInfo != null) && Factory.remoteConfiguration
                .isFeatureEnabled(ConfigKey.ST_JUDE_ALLOWED)
        ) {
            val stJudeFeature: StJudeFeature? = appConfig.stJudeFeature
            // Each link check yields false only for a non-null, non-blank link. A null link yields
            // null and a blank one yields true, so either case skips the fragment.
            if ((stJudeFeature != null) && (stJudeFeature.donateLink?.let { it.isBlank() } == false) && (stJudeFeature.signUpLink?.let { it.isBlank() } == false)) {
                activity.findViewById<FrameLayout>(R.id.tracker_fl_st_jude_ui).visibility =
                    View.VISIBLE
                val fragmentManager = activity.supportFragmentManager

                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.add(
                    R.id.tracker_fl_st_jude_ui,
                    TrackerStJudeFragment.newInstance(
                        TrackerUtil.isStJudeDonationMade(
                            placeOrderTrackerInfo!!.orderDto,
                            session
                        ),
                        stJudeFeature
                    )
                )
                // commit schedules the add rather than running it at once, so the fragment appears
                // after this constructor returns.
                fragmentTransaction.commit()
            }
        }
    }

}
