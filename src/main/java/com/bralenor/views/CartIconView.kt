/*
 * A cart icon whose count label shows the string passed to bind.
 */
package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import ca.vallerel.R
import com.bralenor.common.BaseRelativeLayout
import com.bralenor.views.custom.TextView

class CartIconView(context: Context, attrs: AttributeSet) : BaseRelativeLayout(context, attrs) {

    override fun getLayoutId(): Int = R.layout.view_cart_icon

    override fun onAfterViews() {}

    private fun updateOfferCount(offerCount: String) {
        val tvIconCount = findViewById<TextView>(R.id.cart_tv_icon_count)
        tvIconCount.text = offerCount
    }

    /**
     * The count arrives as text, so callers decide how zero or large numbers look.
     */
    fun bind(offerCount: String) = updateOfferCount(offerCount)
}
