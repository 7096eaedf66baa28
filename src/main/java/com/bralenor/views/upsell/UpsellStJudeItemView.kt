package com.bralenor.views.upsell

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.bralenor.model.UpsellInfo

/**
 * The St Jude donation row of an upsell; its host hears the donation through the listener.
 */
class UpsellStJudeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface UpsellStJudeItemListener {
        fun onAddDonationButtonClick(upsellInfo: UpsellInfo?)
    }
}
