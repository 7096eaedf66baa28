/*
 * Shows a home banner on its own layout. Each tap on the enroll image records an analytics event
 * and then hands off to the listener's goToDigitalWallet. bind must be called before taps do
 * anything.
 */
package com.bralenor.views.canada

import android.content.Context
import android.widget.ImageView
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout
import com.bralenor.loadingscreen.views.EmergencyPizzaBannerView

class PFCPizzaBannerView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId() = R.layout.view_pfc_pizza_home_banner_canada

    override fun onAfterViews() = Unit

    fun bind(listener: EmergencyPizzaBannerView.Listener) {
        getViewById<ImageView>(R.id.emg_pizza_banner_enroll_btn).setOnClickListener {
            // The event is tracked before the listener is called, so each tap logs exactly one
            // event ahead of navigation.
            Analytics.trackEvent(
                "Home Page",
                "Redeem Now"
            )
            listener.goToDigitalWallet()
        }
    }
}
