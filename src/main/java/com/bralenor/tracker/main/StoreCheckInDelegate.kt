/*
 * Decides which store check-in panel the tracker screen shows for an order and places it in the
 * tracker_fl_store_check_in container. Construction takes one of two paths. With
 * placeOrderTrackerInfo, the identifiers come from the just-placed order and the panel is chosen
 * at once. Without it, the identifiers are read from the view model's tracker status, either now
 * or when it arrives, and the panel is chosen each time ducCheckedInStatusLiveData emits a carside
 * status. onCheckInStatusReceived routes to a vehicle-input fragment, a drive-up carryout
 * fragment, a PiePass pickup fragment or the PiePass check-in helper, and those fragments read the
 * fields filled during construction.
 */
package com.bralenor.tracker.main

import android.view.View
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import ca.vallerel.R
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.dto.OrderDTO
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.ecommerce.order.models.tracker.FulfillmentState
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.model.TrackerInfo
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment
import com.bralenor.storecheckin.duc.fragments.CustomerTrackerVehicleInputFragment
import com.bralenor.storecheckin.duc.fragments.TrackerDCD2MGFragment
import com.bralenor.storecheckin.duc.fragments.TrackerDucFragment
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.piepass.utils.handlePiePassCheckIn
import com.bralenor.tracker.piepasspickup.PiePassPickupFragment
import com.bralenor.tracker.viewmodel.TrackerViewModel
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible

/**
 * All work happens in init, so creating the instance is what places the panel; showEnrolledDialog
 * is only forwarded to handlePiePassCheckIn.
 */
internal class StoreCheckInDelegate(
    activity: TrackerActivity,
    trackerInfo: TrackerInfo,
    placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val showEnrolledDialog: Boolean
) {

    /**
     * Filled either from orderDto or from a tracker status through onTrackerStatusReceived and
     * passed to every check-in fragment; it stays null until one of those sources supplies it, and
     * storeId below follows the same rule.
     */
    private var pulseOrderGuid: String? = null
    private var storeId: String? = null
    /**
     * Set only from placeOrderTrackerInfo, so on the path without one it stays false and the
     * save-error dialog is never shown.
     */
    private var saveCarsideOrderFailed: Boolean = false
    /**
     * orderId, phone and businessDate are filled only when a tracker status already exists at
     * construction; a status that arrives later through the observer leaves them null.
     */
    private var orderId: String? = null
    private var phone: String? = null
    private var businessDate: String? = null

    init {
        val model: TrackerViewModel = activity.trackerViewModel

        // Kept in a variable so the carside callback below can remove it; it only updates the
        // identifiers and the view model and never picks a panel.
        val observer = Observer<TrackerOrderStatus> { status ->
            onTrackerStatusReceived(this, model, status)
        }

        if (placeOrderTrackerInfo != null) {
            pulseOrderGuid = placeOrderTrackerInfo.orderDto.pulseOrderGUID
            storeId = placeOrderTrackerInfo.orderDto.storeId
            saveCarsideOrderFailed = placeOrderTrackerInfo.saveCarsideOrderFailed
            // carsideOrderStatus is left null here, so the carside branch is reached only when the
            // placed order itself is carside.
            onCheckInStatusReceived(activity, trackerInfo, placeOrderTrackerInfo)
        } else {
            val status = model.trackerStatusData.value

            if (status != null) {
                // Runs before checkStatusCanada so that storeId already holds status.storeId when
                // the check is requested.
                onTrackerStatusReceived(this, model, status)
                // status.orderId must contain '#', with the first segment becoming businessDate
                // and the second becoming orderId, e.g. "A#123" gives businessDate "A" and orderId
                // "123"; phone must have at least four characters, so "5551234567" keeps "4567".
                orderId = status.orderId.split(Regex("#"))[1]
                phone = status.phone.substring(status.phone.length - 4)
                businessDate = status.orderId.split(Regex("#"))[0]
            } else {
                model.trackerStatusData.observe(activity, observer)
            }

            // orderId is non-null only when the status was read above, so the Canada status check
            // is requested only in that case.
            orderId?.let {
                model.checkStatusCanada(it, storeId, businessDate, phone)
            }

            // The first carside status stops tracker-status observing and selects the panel; later
            // emissions run the selection again.
            model.ducCheckedInStatusLiveData.observe(activity) {
                model.trackerStatusData.removeObserver(observer)
                onCheckInStatusReceived(activity, trackerInfo, placeOrderTrackerInfo, it)
            }
        }
    }

    private fun onCheckInStatusReceived(
        activity: TrackerActivity,
        trackerInfo: TrackerInfo,
        placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
        carsideOrderStatus: CarsideOrder? = null
    ) {

        // An order placed as carside takes the carside route even before any carside status
        // exists.
        val createdOrderFromPP =
            placeOrderTrackerInfo?.isCarsideOrder ?: false
        // When placeOrderTrackerInfo is null or its flag is false, the metadata of the current
        // tracker status can still mark the order as a PiePass pickup.
        val piePassPickup = placeOrderTrackerInfo?.isPiePassPickupOrder == true ||
            MetaDataUtil.isPiePassPickupOrder(activity.trackerViewModel.trackerStatusData.value?.metaData)

        // Both cases need the CARSIDE service method; otherwise a received carside status is
        // ignored and the PiePass paths below are used.
        if ((createdOrderFromPP || carsideOrderStatus != null) && trackerInfo.serviceMethod == ServiceMethod.CARSIDE) {
            // DUC_ELIGIBLE opens vehicle input; any other state, including a null status, opens
            // the drive-up carryout fragment.
            if (carsideOrderStatus?.status == FulfillmentState.DUC_ELIGIBLE) {
                showPhoneOrder(activity, carsideOrderStatus)
            } else {
                val dcdAutoCheckInOptedIn =
                    placeOrderTrackerInfo?.dcdAutoCheckInOptedIn ?: false
                val dcdFutureOrder = placeOrderTrackerInfo?.orderDto?.futureOrderTime
                showDriveUpCarryout(
                    activity,
                    carsideOrderStatus,
                    dcdAutoCheckInOptedIn,
                    dcdFutureOrder,
                    placeOrderTrackerInfo?.orderDto
                )
            }
        } else {
            if (piePassPickup) {
                showPiePassPickup(activity)
            } else {
                showPiePass(activity, trackerInfo, placeOrderTrackerInfo)
            }
        }
    }

    // DCD = 2MG, DUC = Drive up carry out
    private fun showDriveUpCarryout(
        activity: TrackerActivity,
        carsideOrderStatus: CarsideOrder?,
        dcdAutoCheckInOptedIn: Boolean,
        dcdFutureOrder: String?,
        orderDto: OrderDTO?
    ) {
        // The failure flag overrides everything else: the dialog is shown and the container
        // hidden, so no fragment is added.
        if (saveCarsideOrderFailed) {
            //display dialog
            DucDialogFragment.show(
                activity.supportFragmentManager,
                R.string.drive_up_carryout,
                R.string.duc_save_error_message,
                DucDialogFragment.DucDialogType.HERE_CALL_FAILED
            )

            val frameLayout = activity.findViewById<View>(R.id.tracker_fl_store_check_in)
            setViewGone(frameLayout)

        } else {
            val frameLayout = activity.findViewById<View>(R.id.tracker_fl_store_check_in)
            setViewVisible(frameLayout)

            // Without an orderDto, a new OrderDTO is built from the identifiers parsed in init,
            // any of which may be null.
            val orderDtoForDuc = orderDto ?: OrderDTO().apply {
                businessDate = this@StoreCheckInDelegate.businessDate
                phone = this@StoreCheckInDelegate.phone
                storeId = this@StoreCheckInDelegate.storeId
                orderId = this@StoreCheckInDelegate.orderId
            }

            activity.supportFragmentManager.commit {
                replace(
                    R.id.tracker_fl_store_check_in,
                    TrackerDucFragment.newInstance(
                        pulseOrderGuid,
                        storeId,
                        carsideOrderStatus,
                        orderDtoForDuc
                    )
                )
            }
        }
    }

    private fun showPhoneOrder(activity: TrackerActivity, carsideOrderStatus: CarsideOrder?) {
        val frameLayout = activity.findViewById<View>(R.id.tracker_fl_store_check_in)
        setViewVisible(frameLayout)
        // The vehicle-input fragment gets only the identifiers and the carside status, no order
        // DTO.
        activity.supportFragmentManager.beginTransaction().replace(
            R.id.tracker_fl_store_check_in,
            CustomerTrackerVehicleInputFragment.newInstance(pulseOrderGuid, storeId, carsideOrderStatus)
        ).commit()
    }

    private fun showPiePass(
        activity: TrackerActivity,
        trackerInfo: TrackerInfo,
        placeOrderTrackerInfo: PlaceOrderTrackerInfo?
    ) {
        // drive-up carryout orders are not checked in through PiePass
        if ((placeOrderTrackerInfo == null || !placeOrderTrackerInfo.isDriverUpCarryOutOrder)) {
            // The tracker status value may still be null here if it has not arrived yet.
            handlePiePassCheckIn(
                activity,
                trackerInfo,
                placeOrderTrackerInfo,
                activity.trackerViewModel.trackerStatusData.value,
                showEnrolledDialog
            )
        }
    }

    private fun showPiePassPickup(activity: TrackerActivity) {
        val frameLayout = activity.findViewById<View>(R.id.tracker_fl_store_check_in)
        setViewVisible(frameLayout)
        // The tag lets the fragment be found again with findFragmentByTag.
        activity.supportFragmentManager.commit {
            replace(
                R.id.tracker_fl_store_check_in,
                PiePassPickupFragment(),
                "PiePassPickupFragment"
            )
        }
    }

    // DCD = 2MG, DUC = Drive up carry out
    private fun showDriveUpCarryout(
        activity: TrackerActivity,
        carsideOrderStatus: CarsideOrder?,
        dcdAutoCheckInOptedIn: Boolean,
        dcdFutureOrder: String?
    ) {
        val frameLayout = activity.findViewById<View>(R.id.tracker_fl_store_check_in)
        setViewVisible(frameLayout)
        // The DCD_2MG_ENABLED remote flag chooses between the 2MG fragment and the DUC fragment;
        // both get the same arguments, including the auto check-in opt-in and the future order
        // time.
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_2MG_ENABLED)) {
            activity.supportFragmentManager.commit {
                replace(
                    R.id.tracker_fl_store_check_in, TrackerDCD2MGFragment.newInstance(
                        pulseOrderGuid, storeId,
                        carsideOrderStatus, dcdAutoCheckInOptedIn, dcdFutureOrder
                    )
                )
            }
        } else {
            activity.supportFragmentManager.commit {
                replace(
                    R.id.tracker_fl_store_check_in, TrackerDucFragment.newInstance(
                        pulseOrderGuid, storeId,
                        carsideOrderStatus, dcdAutoCheckInOptedIn, dcdFutureOrder
                    )
                )
            }
        }
    }

    companion object {

        /**
         * It sits in the companion yet writes the delegate's private fields, which Kotlin allows
         * inside the class; the identifiers are updated before the view model is notified.
         */
        internal fun onTrackerStatusReceived(
            delegate: StoreCheckInDelegate,
            model: TrackerViewModel,
            status: TrackerOrderStatus
        ) {
            delegate.pulseOrderGuid = status.pulseOrderGuid
            delegate.storeId = status.storeId
            model.onReceivedTrackerStatus(status)
        }
    }
}
