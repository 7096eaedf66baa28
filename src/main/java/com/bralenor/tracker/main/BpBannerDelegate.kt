/*
 * Adds a promo banner to the tracker screen's banner container when the remote promo flag is on
 * and the placed order is marked eligible. The delegate then acts as the banner's listener: the
 * about action opens an info dialog and the redirect action opens a web page in a browser. All of
 * this happens in the constructor, so creating the delegate is what shows the banner.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import ca.vallerel.R
import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.config.ConfigKey
import com.bralenor.dialogs.BPmeInfoDialog
import com.bralenor.factory.Factory
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.bralenor.views.BPmeBannerView

class BpBannerDelegate(val activity: TrackerActivity, placeOrderTrackerInfo: PlaceOrderTrackerInfo?) :
    BPmeBannerView.Listener {
    init {
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.BP_PROMO)) {
            // A null order info compares false against true, so no banner is added.
            if (placeOrderTrackerInfo?.isBpMeEligible == true) {
                val bpBannerView = BPmeBannerView(activity)
                activity.findViewById<FrameLayout>(R.id.tracker_fl_bp).run {
                    visibility = View.VISIBLE
                    addView(bpBannerView)
                }
                bpBannerView.bind(this)
            }
        }
    }

    override fun bpAboutClicked() {
        BPmeInfoDialog.show(activity.supportFragmentManager)
    }

    override fun bpRedirectUserToWeb() {
        openOnlyBrowserImplicitIntent(activity, BP_URL)
    }

    companion object {
        /**
         * This is built once, by appending the promo path to the configured web base URL.
         */
        private val BP_URL = ConfigProvider.getWebURL() + "pages/partner-promo/"
    }
}
