/*
 * Shows a home banner whose enroll image passes a click to the listener's goToDigitalWallet.
 * Nothing is set up after inflation, so the image does nothing until bind is called.
 */
package com.bralenor.views.canada

import android.content.Context
import android.widget.ImageView
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.loadingscreen.views.EmergencyPizzaBannerView

class CouponDropPizzaBannerView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId() = R.layout.view_coupon_drop_pizza_home_banner_canada

    override fun onAfterViews() = Unit

    fun bind(listener: EmergencyPizzaBannerView.Listener) {
        getViewById<ImageView>(R.id.emg_pizza_banner_enroll_btn).setOnClickListener { listener.goToDigitalWallet() }
    }

}
