/*
 * Shows a tappable banner on the tracker screen that opens a fixed web page in the browser, but
 * only for delivery orders that are not hotspot orders, when tracker info exists and the remote
 * feature flag is on. All work runs from the initializer, so the activity's layout must already be
 * set when this is constructed.
 */
package com.bralenor.tracker.main

import android.widget.ImageView
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.factory.Factory
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.utils.openOnlyBrowserImplicitIntent
import com.bralenor.utils.setViewVisible

/**
 * Shows the EV fleet banner on the tracker, which opens the EV fleet page in the browser when tapped.
 */
class EvFleetDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val session: MobileAppSession
) {

    companion object {
        private const val EV_FLEET_LINK = "https://www.restaurant.example/evfleet"
    }

    init {
        setUpUi()
    }

    private fun setUpUi() {
        // If any check fails the view is left untouched, so it keeps whatever visibility the
        // layout gives it.
        if (placeOrderTrackerInfo != null
            && session.orderData.serviceMethod == ServiceMethod.DELIVERY
            && !OrderUtil.isDeliveryHotspotOrder(session)
            && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.EV_FLEET_BANNER)
        ) {
            val evFleetImageView: ImageView = activity.findViewById(R.id.tracker_iv_ev_fleet)
            evFleetImageView.setViewVisible()
            evFleetImageView.setOnClickListener {
                openOnlyBrowserImplicitIntent(activity, EV_FLEET_LINK)
            }
        }
    }
}
