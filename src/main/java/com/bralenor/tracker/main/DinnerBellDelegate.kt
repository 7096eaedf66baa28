/*
 * Decides during construction whether to show a dinner bell fragment in the tracker's dinner bell
 * container, and if so adds it. Its arguments come from one of three sources, in priority order: a
 * group order id passed in, the tracker view model's current status, or the placed order's DTO.
 * After adding the fragment it observes an activity-scoped DinnerBellViewModel. A
 * cannot-be-handled event or a sealing event removes the fragment and hides the container, and an
 * active-member event removes the activity's feedback fragment. Because it calls findViewById and
 * reads the activity's view model, it must be created after the activity's layout and
 * trackerViewModel exist.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.fragments.tracker.TrackerDinnerBellFragment
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.model.PlaceOrderTrackerInfo

class DinnerBellDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val appConfig: ApplicationConfiguration,
    private val trackerInfo: TrackerInfo,
    private val dinnerBellGroupOrderId: String?,
    private val dinnerBellGroupId: String?
) {
    /**
     * This is set only when a fragment is added, and the observers clear it, so a later event
     * finds nothing to remove.
     */
    private var fragment: TrackerDinnerBellFragment? = null

    private fun setUpUI() {
        if (!appConfig.isDinnerBellFeatureEnabled) {
            return
        }
        var orderKey: String? = null
        var storeId: String? = null
        var orderDeliveryStartTime: String
        var estimatedDeliveryTime: String? = null
        var orderUUID: String? = null
        var phoneNumber: String? = null
        val pulseOrderGroupInfo: TrackerInfo?
        if (!dinnerBellGroupOrderId.isNullOrBlank()) {
            activity.findViewById<FrameLayout>(R.id.tracker_fl_dinner_bell).visibility = View.VISIBLE
            fragment = TrackerDinnerBellFragment.newInstance(
                trackerInfo.orderKey,
                trackerInfo.storeId,
                null,
                dinnerBellGroupId,
                dinnerBellGroupOrderId,
                null,
                null,
                null,
                null
            )
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.add(R.id.tracker_fl_dinner_bell, fragment!!)
            transaction.commit()
            setUpViewMode()
            return
        }
        // Live tracker status is used before placed-order info, and in either case only delivery
        // orders continue.
        val trackerStatus: TrackerOrderStatus? = activity.trackerViewModel.trackerStatusData.value
        if (trackerStatus != null) {
            if (trackerStatus.serviceMethod != ServiceMethod.DELIVERY) {
                return
            }
            // An advance order is shown only if the util judges it eligible against when the order
            // was taken, while orders with no advance time skip this check.
            if (trackerStatus.advancedOrderTime != null) {
                val isOrderEligibleForDinnerBell: Boolean =
                    DateFormatUtil.isOrderEligibleForDinnerBell(trackerStatus.advancedOrderTime, trackerStatus.orderTakeCompleteTime)
                if (!isOrderEligibleForDinnerBell) {
                    return
                }
            }
            orderKey = trackerStatus.orderKey
            storeId = trackerStatus.storeId
            // The start time becomes a clock string in the h:mm aa pattern, and the estimate is
            // derived from that string plus the wait minutes.
            orderDeliveryStartTime = DateFormatUtil.formatDate(trackerStatus.startTime, "h:mm aa")
            estimatedDeliveryTime = DateFormatUtil.formatEstimatedDeliveryTimeForDinnerBell(orderDeliveryStartTime, trackerStatus.estimatedWaitMinutes)
            phoneNumber = trackerStatus.phone
            pulseOrderGroupInfo = null
        } else if (placeOrderTrackerInfo == null) {
            return
        } else {
            val orderDto: OrderDTO = placeOrderTrackerInfo.orderDto
            if (ServiceMethod.fromNameString(orderDto.serviceMethod) != ServiceMethod.DELIVERY) {
                return
            }
            if (!orderDto.futureOrderTime.isNullOrBlank()) {
                val isOrderEligibleForDinnerBell: Boolean =
                    DateFormatUtil.isOrderEligibleForDinnerBell(orderDto.futureOrderTime, orderDto.placeOrderTime)
                if (!isOrderEligibleForDinnerBell) {
                    return
                }
            }
            // Orders delivered to a hotspot get no dinner bell
            val deliveryHotspot: String? = orderDto.deliveryHotspot?.id
            if (!deliveryHotspot.isNullOrBlank()) {
                return
            }
            orderUUID = orderDto.pulseOrderGUID
            // Here the source time is first parsed with the yyyy-MM-dd HH:mm:ss pattern and then
            // formatted as h:mm aa.
            orderDeliveryStartTime = DateFormatUtil.formatDate(
                orderDto.placeOrderTime, "yyyy-MM-dd HH:mm:ss", "h:mm aa"
            )
            estimatedDeliveryTime = DateFormatUtil.formatEstimatedDeliveryTimeForDinnerBell(orderDeliveryStartTime, orderDto.estimatedWaitMinutes)
            // Only this path passes the order UUID and tracker info, while the status path passes
            // the order key, store id and phone instead.
            pulseOrderGroupInfo = trackerInfo
        }
        activity.findViewById<FrameLayout>(R.id.tracker_fl_dinner_bell).visibility = View.VISIBLE
        fragment = TrackerDinnerBellFragment.newInstance(
            orderKey,
            storeId,
            orderUUID,
            null,
            null,
            orderDeliveryStartTime,
            estimatedDeliveryTime,
            pulseOrderGroupInfo,
            phoneNumber
        )

        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(R.id.tracker_fl_dinner_bell, fragment!!)
        transaction.commit()
        setUpViewMode()
    }

    private fun setUpViewMode() {
        // With the activity as owner, repeated lookups return the same view model instance for as
        // long as the activity lives.
        val dinnerBellViewModel: DinnerBellViewModel = ViewModelProvider(activity).get(DinnerBellViewModel::class.java)
        dinnerBellViewModel.getStatusCannotBeHandledData().observe(activity, Observer { statusCannotBeHandled: Boolean? ->
            fragment?.let {
                activity.supportFragmentManager.beginTransaction().remove(it).commit()
                fragment = null
                activity.findViewById<FrameLayout>(R.id.tracker_fl_dinner_bell).visibility = View.GONE
            }
        })
        dinnerBellViewModel.getDinnerBellSealingData().observe(activity, Observer { sealingStarted: Boolean? ->
            fragment?.let {
                activity.supportFragmentManager.beginTransaction().remove(it).commit()
                fragment = null
                activity.findViewById<FrameLayout>(R.id.tracker_fl_dinner_bell).visibility = View.GONE
            }
        })
        dinnerBellViewModel.getActiveStatusForMemberData().observe(activity, Observer {
            // On any emission, the feedback fragment and its divider are removed only if the
            // activity still holds that fragment, and then the reference is cleared.
            activity.trackerFeedbackFragment?.let {
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.remove(it)
                transaction.commit()
                activity.findViewById<View>(R.id.tracker_view_store_feed_back_divider).visibility = View.GONE
                activity.trackerFeedbackFragment = null
            }
        })
    }

    /**
     * This block sits after the fragment property, so the property's null initializer runs first
     * and does not overwrite the fragment that setUpUI assigns.
     */
    init {
        setUpUI()
    }
}
