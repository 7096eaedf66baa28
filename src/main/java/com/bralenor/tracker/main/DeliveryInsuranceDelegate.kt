/*
 * Places the delivery-insurance fragment in a top or a bottom container of the tracker screen, as
 * the app configuration chooses. It runs once, from the constructor. It needs a non-blank
 * show-status, a non-blank insurance URL, and a delivery or hotspot order. It then makes the
 * matching container visible and adds a DeliveryInsuranceFragment built from the current tracker
 * status and the order GUID. A show-status other than TOP or BOTTOM leaves both containers hidden.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import ca.vallerel.R
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.fragment.DeliveryInsuranceFragment

class DeliveryInsuranceDelegate(
    private val activity: TrackerActivity,
    private val trackerInfo: TrackerInfo,
    private val appConfig: ApplicationConfiguration
) {
    init {
        setUpFragment()
    }

    private fun setUpFragment() {
        val insurancePositionString = appConfig.getDeliveryInsuranceShowStatus()
        if (!insurancePositionString.isNullOrBlank()) {
            val insuranceUrl = appConfig.getDeliveryInsuranceUrl()
            if (!insuranceUrl.isNullOrBlank()
                && (trackerInfo.getServiceMethod() == ServiceMethod.DELIVERY
                        || trackerInfo.getServiceMethod() == ServiceMethod.HOTSPOT)
            ) {
                // The match ignores case, so "top" and "Top" both pick the upper container, and
                // "bottom" picks the lower one.
                if ("TOP".equals(appConfig.getDeliveryInsuranceShowStatus(), ignoreCase = true)) {
                    (activity.findViewById<FrameLayout>(R.id.tracker_fl_delivery_insurance)).visibility = View.VISIBLE
                    val fragmentManager = activity.supportFragmentManager
                    fragmentManager.beginTransaction().apply {
                        // The fragment gets the tracker status value held at construction time.
                        // That value may be null if the view model has not published a status yet.
                        this.add(
                            R.id.tracker_fl_delivery_insurance,
                            DeliveryInsuranceFragment.newInstance(
                                activity.trackerViewModel.trackerStatusData.value,
                                trackerInfo.pulseOrderGuid
                            )
                        )
                        // commit() schedules the transaction, so the fragment is attached on a
                        // later main-thread pass and not by the time the constructor returns.
                        this.commit()
                    }
                } else if ("BOTTOM".equals(appConfig.getDeliveryInsuranceShowStatus(), ignoreCase = true)) {
                    (activity.findViewById<FrameLayout>(R.id.tracker_fl_delivery_insurance_bottom)).visibility = View.VISIBLE
                    val fragmentManager = activity.supportFragmentManager
                    fragmentManager.beginTransaction().apply {
                        this.add(
                            R.id.tracker_fl_delivery_insurance_bottom,
                            DeliveryInsuranceFragment.newInstance(
                                activity.trackerViewModel.trackerStatusData.value,
                                trackerInfo.pulseOrderGuid
                            )
                        )
                        this.commit()
                    }
                }
            }
        }
    }
}
