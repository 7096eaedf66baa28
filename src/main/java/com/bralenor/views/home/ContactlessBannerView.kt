/*
 * Shows a one-line text banner, either as given or restyled as a full-width, centered, all-caps
 * grey line for loyalty onboarding.
 */
package com.bralenor.views.home

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.TextView

class ContactlessBannerView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId(): Int {
        return R.layout.view_contactless_banner
    }

    override fun onAfterViews() { // empty implementation
    }

    fun bind(text: String) {
        getViewById<TextView>(R.id.view_contactless_banner).text = text
    }

    fun bindWithLoyaltyAppOnBoarding(text: String) {
        getViewById<TextView>(R.id.view_contactless_banner).apply {
            // Drops the last character, so "Order now." becomes "Order now"; an empty string makes
            // substring(0, -1) throw StringIndexOutOfBoundsException.
            this.text = text.substring(0, text.length - 1)
            val layoutParams = this.layoutParams as ViewGroup.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning the params back makes the view apply the new MATCH_PARENT width.
            this.layoutParams = layoutParams
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            isAllCaps = true
            changeFont(10)
            setTextColor(Color.GRAY)
        }

    }
}
