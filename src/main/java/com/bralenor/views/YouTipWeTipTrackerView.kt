/*
 * Tracker tile that shows a promo code and an email line and forwards taps on its legal text to a
 * callback.
 */
package com.bralenor.views

import android.content.Context
import android.widget.TextView

import ca.vallerel.R

import com.bralenor.common.BaseLinearLayout

internal class YouTipWeTipTrackerView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId(): Int = R.layout.view_ytwt_tracker_tile

    override fun onAfterViews() {}

    /**
     * The email is inserted into the tracker_ytwt_email format string. The views are found again
     * on every call, and rebinding replaces the earlier click handler.
     */
    fun bind(
        promoCode: String,
        email: String,
        onTermsClicked: () -> Unit
    ) {
        val legalTv = findViewById<TextView>(R.id.view_ytwt_tracker_legal_tv)

        legalTv.setOnClickListener { onTermsClicked() }

        findViewById<TextView>(R.id.view_promo_code_text_tv).text = promoCode
        findViewById<TextView>(R.id.view_email_text_tv).text =
            getString(R.string.tracker_ytwt_email, email)
    }


}
