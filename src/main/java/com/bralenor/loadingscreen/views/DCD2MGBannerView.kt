/*
 * A banner that logs a Home Page event when its views are set up. After binding, a click logs a
 * second event and asks the listener to create a carryout order.
 */
package com.bralenor.loadingscreen.views

import android.content.Context
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout

class DCD2MGBannerView(context: Context) : BaseLinearLayout(context) {

    fun bind(listener: Listener) {
        setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder("Home Page")
                    .eventName("DCD2MG clicked")
                    .build()
            )
            listener.createCarryoutOrder()
        }
    }

    override fun getLayoutId() = R.layout.view_dcd_2mg_banner

    override fun onAfterViews() {
        // This is logged on view setup, separately from the click event.
        Analytics.trackEvent("Home Page", "DCD2MG")
    }

    interface Listener {
        fun createCarryoutOrder()
    }
}
