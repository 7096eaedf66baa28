/*
 * Asks how the customer wants the order before coupons are shown: carryout, delivery, or hotspot
 * when the configuration enables it. onCreateView inflates the layout, and onAfterViews wires the
 * buttons through requireView. Each tap logs an analytics event and then queues a
 * DeepLinkNavigateToLocalCouponsAction under key 1 in DeepLinkManager. It then starts the matching
 * store or address screen. The queued action stays in DeepLinkManager until something consumes it
 * or HomeCouponFlowActivity.onStart clears it.
 */
package com.bralenor.coupon.homecoupon

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ca.vallerel.R
import com.bralenor.activities.AddressTypeActivity
import com.bralenor.activities.HotspotActivity
import com.bralenor.activities.SavedAddressActivity
import com.bralenor.activities.StoreListActivity
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseFragment
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.deeplink.DeepLinkNavigateToLocalCouponsAction
import com.bralenor.utils.CustomerUtil
import com.bralenor.views.home.HomeRedButton

class HomeCouponFlowSMFragment : BaseFragment() {

    override fun onAfterViews() {
        requireView().findViewById<View>(R.id.home_coupon_sm_button_carryout).setOnClickListener { onCarryoutTapped() }
        requireView().findViewById<View>(R.id.home_coupon_sm_button_delivery).setOnClickListener { onDeliveryTapped() }


        // The hotspot button is shown and given a listener only when the flag is on. Otherwise it
        // keeps the visibility set in the layout and does nothing on tap.
        if((session.applicationConfiguration.isHotspotEnabled)){
            val hotspotButton =  requireView().findViewById<HomeRedButton>(R.id.home_coupon_sm_button_hotspot)
            hotspotButton.visibility = View.VISIBLE
            hotspotButton.setOnClickListener { onHotspotTapped() }
        }

    }

    private fun onHotspotTapped(){
        Analytics.trackEvent(Analytics.Builder("Coupons Pre Store Locator", "Domino's Hotspots", "Tap").build())
        // The action is queued before startActivity, so it is already in place when the next
        // screen starts.
        DeepLinkManager.getInstance().addAction(1, DeepLinkNavigateToLocalCouponsAction())
        val intent = Intent(requireContext(), HotspotActivity::class.java)
        startActivity(intent)
    }

    private fun onCarryoutTapped() {
        Analytics.trackEvent(Analytics.Builder("Coupons Pre Store Locator", "Carryout", "Tap").build())
        DeepLinkManager.getInstance().addAction(1, DeepLinkNavigateToLocalCouponsAction())
        val intent = Intent(requireContext(), StoreListActivity::class.java)
        startActivity(intent)
    }

    private fun onDeliveryTapped() {
        Analytics.trackEvent(Analytics.Builder("Coupons Pre Store Locator", "Delivery", "Tap").build())
        DeepLinkManager.getInstance().addAction(1, DeepLinkNavigateToLocalCouponsAction())
        // When the session has a saved address, delivery opens the saved-address list. Otherwise
        // it opens the address-type picker so one can be entered.
        if (CustomerUtil.isSavedAddressExists(session)) {
            val intent = Intent(requireContext(), SavedAddressActivity::class.java)
            startActivity(intent)
        } else {
            val intent = Intent(requireContext(), AddressTypeActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_coupon_sm, container, false)
    }
}
