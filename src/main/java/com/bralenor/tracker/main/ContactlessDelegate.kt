/*
 * Adds the contactless-delivery banner to the tracker screen when the order placed in this session
 * is marked contactless and is not carry-out. The check runs once, from the constructor, so the
 * activity's layout must already be inflated.
 */
package com.bralenor.tracker.main

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ca.vallerel.R
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.tracker.model.PlaceOrderTrackerInfo

class ContactlessDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?
) {

    init {
        setUpUi()
    }

    private fun setUpUi() {
        placeOrderTrackerInfo?.apply {
            if (isContactless && !OrderUtil.isCarryOutOrder(ServiceMethod.fromNameString(orderDto.serviceMethod))) {
                val trackerContactlessContainer = activity.findViewById<FrameLayout>(R.id.tracker_fl_contactless)!!.apply {
                    this.visibility = View.VISIBLE
                }
                // With a null parent, the layout root's own layout attributes are dropped, and the
                // FrameLayout gives the banner its default layout params instead.
                trackerContactlessContainer.addView(LayoutInflater.from(activity).inflate(R.layout.view_contactless_tracker, null))
            }
        }
    }
}
