/*
 * Promo tile with a download button and a question icon; each tap logs an analytics event under
 * the order-confirmation page and then calls the matching listener method.
 */
package com.bralenor.views

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout

class BPmeBannerView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId(): Int {
        return R.layout.view_loyalty_bp_promo
    }

    override fun onAfterViews() {
        // no-op
    }

    /**
     * The event is logged before delegating, so it is recorded even if the listener leaves the
     * screen.
     */
    private fun redirectUserToWeb(listener: Listener) {
        Analytics.trackEvent(
            Analytics.Builder("Order Confirmation")
                .eventName("bp Tile")
                .build()
        )
        listener.bpRedirectUserToWeb()
    }

    fun bind(listener: Listener) {
        // Listeners are set on each bind, so calling bind again replaces the earlier listener.
        findViewById<Button>(R.id.loyalty_bp_download_now).setOnClickListener { redirectUserToWeb(listener) }
        findViewById<ImageView>(R.id.loyalty_bp_question).setOnClickListener {
            Analytics.trackEvent(Analytics.Builder("Order Confirmation").eventName("bp Tile ?").build())
            listener.bpAboutClicked()
        }
    }

    interface Listener {
        fun bpRedirectUserToWeb()

        fun bpAboutClicked()
    }
}
