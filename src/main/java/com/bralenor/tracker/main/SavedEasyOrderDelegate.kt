/*
 * Adds the saved-as-easy-order view to its tracker holder and makes the holder visible. This
 * happens only when placed-order info exists and marks the order as an easy order; otherwise the
 * holder is left untouched.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import ca.vallerel.R
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.views.TrackerOrderSavedAsEasyOrder

class SavedEasyOrderDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?
) {
    init{
        setUpFragment()
    }

    private fun setUpFragment() {
        if (placeOrderTrackerInfo != null && placeOrderTrackerInfo.isEasyOrder) {
            val flSaveEasyOrder =
                activity.findViewById<FrameLayout>(R.id.tracker_fl_save_easy_order)
            flSaveEasyOrder.visibility = View.VISIBLE
            flSaveEasyOrder.addView(TrackerOrderSavedAsEasyOrder(activity))
        }
    }
}
