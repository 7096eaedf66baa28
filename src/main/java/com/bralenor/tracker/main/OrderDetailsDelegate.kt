/*
 * Adds an order details view to the tracker. The view is bound from the placed order when that
 * info and the session menu both exist, and otherwise from the tracker status in the activity's
 * view model.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.views.SubtotalView
import com.bralenor.views.TrackerOrderDetailsView
import androidx.lifecycle.Observer

class OrderDetailsDelegate(
    val activity: TrackerActivity,
    placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    session: MobileAppSession
) : SubtotalView.CarryOutTipInfoListener {

    init{
        val orderDetailView = TrackerOrderDetailsView(activity)
        val fl_order_detail =
            activity.findViewById<FrameLayout>(R.id.tracker_fl_order_detail)
        fl_order_detail.visibility = View.VISIBLE
        fl_order_detail.addView(orderDetailView)
        // The full bind needs both the order info and the session menu. If either is missing, the
        // view falls back to the status description and order id.
        if ((placeOrderTrackerInfo != null) && (session.menu != null)) {
            orderDetailView.bind(
                placeOrderTrackerInfo.orderDto,
                session,
                placeOrderTrackerInfo.isEasyOrder
            )
        } else {
            when (val status: TrackerOrderStatus? = activity.trackerViewModel.trackerStatusData.value) {
                // When there is no status yet, this observes until the first value arrives and
                // binds once. It then removes its own observer, so later status updates do not
                // rebind the view.
                null -> {
                    activity.trackerViewModel.trackerStatusData
                        .observe(activity, object : Observer<TrackerOrderStatus> {
                            override fun onChanged(value: TrackerOrderStatus) {
                                orderDetailView.bind(
                                    value.orderDescription,
                                    value.orderId
                                )
                                activity.trackerViewModel.trackerStatusData.removeObserver(this)
                            }
                        })
                }
                else -> orderDetailView.bind(status.orderDescription, status.orderId)
            }
        }
    }

    override fun onCarryOutTipInfoClicked() {
        // nothing to do here
    }
}
