/*
 * A home-page banner view inflated from its layout resource. bind wires the enroll button so a tap
 * logs an analytics event and then asks the listener to open the digital wallet with
 * showScrollDown left at true.
 */
package com.bralenor.loadingscreen.views

import android.content.Context
import android.widget.ImageView

import com.bralenor.analytics.Analytics

import ca.vallerel.R

import com.bralenor.common.BaseLinearLayout

class EmergencyPizzaBannerView(context: Context) : BaseLinearLayout(context) {

    interface Listener {
        fun goToDigitalWallet(showScrollDown: Boolean = true)
    }

    override fun onAfterViews() {}

    override fun getLayoutId() = R.layout.view_emg_pizza_home_banner

    fun bind(listener: Listener) {
        (getViewById(R.id.emg_pizza_banner_enroll_btn) as ImageView).setOnClickListener {
            Analytics.trackEvent("Home Page", "Redeem Now")
            listener.goToDigitalWallet()
        }
    }
}
