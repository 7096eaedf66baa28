/*
 * Shows the coupon list screen: once its views are ready it sets the activity layout, adds a
 * back-arrow toolbar and places one lazily created CouponsFragment in the container. Each time it
 * starts, it records a page view.
 */
package com.bralenor.coupon.activity

import android.content.Context
import android.content.Intent

import androidx.fragment.app.commit

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.SessionBaseActivity
import com.bralenor.coupon.fragment.CouponsFragment

class CouponsActivity : SessionBaseActivity() {

    val couponsFragment: CouponsFragment by lazy { CouponsFragment.newInstance() }

    override fun onAfterViews() {
        setContentView(R.layout.activity_coupons)
        setUpToolBar(R.drawable.ic_back_arrow_white)

        // replace rather than add, so running this again still leaves a single fragment in the
        // container.
        supportFragmentManager.commit {
            replace(R.id.new_coupons_fragments_container, couponsFragment)
        }
    }

    override fun onStart() {
        super.onStart()

        val params = Analytics.Builder("Coupons", "/coupons").build()
        Analytics.trackPageView(params)
    }

    companion object {
        fun openActivity(context: Context) {
            context.startActivity(Intent(context, CouponsActivity::class.java))
        }
    }

}
