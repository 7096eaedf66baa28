/*
 * A clickable banner whose click, once bound, logs a Home Page analytics event and then asks the
 * listener to create a carryout order.
 */
package com.bralenor.loadingscreen.views

import android.content.Context
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout

class CarryOutTipsBannerView(context: Context) : BaseLinearLayout(context) {

    /**
     * Clicks do nothing until this runs, and calling it again replaces the previous handler.
     */
    fun bind(listener: Listener) {
        setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder("Home Page")
                    .eventName("Carryout Tips Banner")
                    .build()
            )
            listener.createCarryoutOrder()
        }
    }

    override fun getLayoutId() = R.layout.view_carryout_tips_banner

    override fun onAfterViews() {
        // Joins the banner description and the generic button hint with one space, so screen
        // readers hear both.
        contentDescription = String.format(
            "%s %s",
            resources.getString(R.string.carryout_tip_banner_content_description),
            resources.getString(R.string.accessibility_button_tooltip)
        )
    }

    interface Listener {
        fun createCarryoutOrder()
    }
}
