package com.bralenor.views

import android.content.Context
import android.widget.TextView

import ca.vallerel.R

import com.bralenor.common.BaseLinearLayout

/**
 * Hotspot orders: tells the customer which number texts them when the driver is at the hotspot.
 */
class HotspotOrderInfoView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId(): Int = R.layout.view_hotspot_order_info

    override fun onAfterViews() {}

    fun bind(smsPhoneNumber: String) {
        getViewById<TextView>(R.id.view_hotspot_order_info_tv_text).text =
            context.getString(R.string.tracker_hotspot_order_info_sms, smsPhoneNumber)
    }
}
