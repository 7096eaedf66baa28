/*
 * Hosts the coupon pre-store-locator flow. onAfterViews sets the layout and toolbar, then puts
 * HomeCouponFlowSMFragment into the container once. onStart logs a page view and clears
 * DeepLinkManager's pending actions each time the screen becomes visible. openActivity is the
 * entry point that launches it from any Context.
 */
package com.bralenor.coupon.homecoupon

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentTransaction
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.deeplink.DeepLinkManager

class HomeCouponFlowActivity : SessionBaseActivity() {

    override fun onAfterViews() {
        setContentView(R.layout.activity_home_coupon_flow)
        setUpToolBar(R.drawable.ic_back_arrow_white, getString(R.string.new_store_locator_title))

        val fragmentManager = supportFragmentManager
        // If the container already holds a fragment (for example, one restored by the fragment
        // manager after recreation), stop here so a second copy is not stacked on top.
        if (fragmentManager.findFragmentById(R.id.home_coupon_flow_fl) != null) return
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(
            R.id.home_coupon_flow_fl,
            HomeCouponFlowSMFragment()
        )
        fragmentTransaction.commit()
    }

    public override fun onStart() {
        super.onStart()
        Analytics.trackPageView(
            Analytics.Builder("Coupons Pre Store Locator").build()
        )
        // This runs on every onStart, so an action the fragment queued before opening another
        // screen is dropped when the user comes back here.
        DeepLinkManager.getInstance().clearActionList()
    }

    companion object {
        fun openActivity(context: Context) {
            context.startActivity(
                Intent(context, HomeCouponFlowActivity::class.java)
            )
        }
    }
}
