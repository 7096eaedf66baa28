/*
 * Shows a fork image with a switch that records whether single-use utensils go with the order.
 * When the choice changes, it tracks an analytics event and writes the choice to the order
 * metadata.
 */
package com.bralenor.views

import android.content.Context
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.ImageManagerCDN

class CartForkView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId(): Int = R.layout.cart_fork_view

    override fun onAfterViews() {}

    fun bind(session: MobileAppSession) {
        ImageManagerCDN.addProductDetailImage(findViewById<ImageView>(R.id.fork_iv_image), FORK_IMAGE_CODE)
        val forkSwitch = findViewById<Switch>(R.id.fork_switch)
        // The listener is attached before the initial state is set, so restoring a checked state
        // fires the handler and writes the metadata again.
        forkSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onForkSwitchChanged(session, buttonView, isChecked)
        }
        forkSwitch.isChecked = session.orderData.metaData?.singleUseUtensils != null
    }

    companion object {
        private const val FORK_IMAGE_CODE = "F_FORK"

        private fun onForkSwitchChanged(
            session: MobileAppSession, buttonView: CompoundButton, isChecked: Boolean
        ) {
            // With no stored value, every change is tracked. With a stored non-empty value,
            // checking is skipped and unchecking is tracked as Fork Excluded.
            val singleUseUtensils = session.orderData?.metaData?.singleUseUtensils
            // Only track when the switch state differs from the stored utensil choice
            if (singleUseUtensils == null || !singleUseUtensils.isNullOrEmpty() != isChecked) {
                val label = if (isChecked) "Fork Included" else "Fork Excluded"
                Analytics.trackEvent(Analytics.Builder("Cart").eventName(label).build())
            }
            MetaDataUtil.setIncludeForkMetaData(session.orderData, isChecked)
        }
    }
}
