package com.bralenor.tracker.piepass.utils

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import ca.vallerel.R
import com.bralenor.android.sdk.common.DateUtil
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.main.TrackerActivity
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.piepass.presentation.PiePassCheckInFragment
import com.bralenor.tracker.piepass.presentation.PiePassConfirmationDialogFragment
import com.bralenor.tracker.piepass.presentation.PiePassDialogFragment
import com.bralenor.tracker.piepass.presentation.PiePassDialogType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

const val KEY_PIE_PASS_DIALOG_TYPE = "key-pie-pass-dialog-type"
const val KEY_PIE_PASS_DIALOG_LOBBY = "key-pie-pass-dialog-lobby"
const val CHECK_IN_CONFIRMATION_TIMEOUT: Long = 10000L
const val RACK_TIME_EXPIRATION_IN_MINUTES = 45
const val MINUTE_IN_MILLI_SECONDS = 60000

const val CHECK_CONFIRMATION_AFTER: Long = 3000L


fun handlePiePassCheckIn(
    activity: TrackerActivity,
    trackerInfo: TrackerInfo,
    placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    trackerOrderStatus: TrackerOrderStatus?,
    shouldShowPiePassDialog: Boolean,
) {
    if (isPiePassAllowed().not()) return

    // The check-in fragment is added before the repository is updated.
    activity.supportFragmentManager.showPiePassCheckInFragment()

    // No placed-order info means an existing order is being tracked; that load runs in GlobalScope
    // and is not cancelled with the activity.
    if (placeOrderTrackerInfo == null) {
        GlobalScope.launch {
            Factory.piePassCheckInRepository.onTrackOrder(
                activity.session,
                trackerInfo,
                trackerOrderStatus,
                activity.session.storeProfile,
            )
        }
    } else {
        Factory.piePassCheckInRepository.onOrderPlaced(
            placeOrderTrackerInfo,
            activity.session.storeProfile,
        ).also {
            // getAndSet(false) consumes the flag, so the confirmation popup shows once per time
            // the flag is set; later calls read false.
            val showPopUp =
                Factory.piePassCheckInRepository.getAndSetShowConfirmationPopup.getAndSet(false)
            // Skipped when a Pie Pass dialog is due, so two dialogs never open together.
            if (showPopUp && !shouldShowPiePassDialog) {
                val dialog = PiePassConfirmationDialogFragment()
                dialog.show(activity.supportFragmentManager, "PiePassConfirmationDialogFragment")
            }
        }
    }
}

/**
 * Only a completed order with a rack time can expire; null status or missing rack time counts as
 * not expired.
 */
fun TrackerOrderStatus?.isCheckInTimeExpired(): Boolean {
    if (this == null || orderStatus != OrderStatus.COMPLETE) return false
    val rackTime = this.rackTime ?: return false

    // Window is 45 * 60000 = 2,700,000 ms from rack time.
    return DateUtil.dateAfter(
        rackTime.time,
        RACK_TIME_EXPIRATION_IN_MINUTES * MINUTE_IN_MILLI_SECONDS.toLong()
    )
}

/**
 * Check-in opens from IN_THE_OVEN, earlier than pickup readiness; a null status is never ready.
 */
fun TrackerOrderStatus?.isOrderReadyForCheckIn(): Boolean =
    this?.orderStatus == OrderStatus.IN_THE_OVEN || this.isOrderReadyForPickup()

fun TrackerOrderStatus?.isOrderReadyForPickup(): Boolean =
    this?.orderStatus == OrderStatus.ON_THE_RACK || this?.orderStatus == OrderStatus.COMPLETE

fun isPiePassAllowed() = Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.PIE_PASS)

fun TrackerOrderStatus.isPiePassEligible(): Boolean = serviceMethod == ServiceMethod.CARRYOUT

fun AppCompatButton.setButtonColor(@ColorRes color: Int) {
    backgroundTintList = ContextCompat.getColorStateList(context, color)
}

/**
 * replace drops any fragment already in the container, so repeated calls never stack copies.
 */
fun FragmentManager.showPiePassCheckInFragment(): Int =
    beginTransaction()
        .replace(R.id.tracker_fl_store_check_in, PiePassCheckInFragment(), "PiePassCheckInFragment")
        .commit()

fun FragmentManager.showPiePassDialog(dialogType: PiePassDialogType, isLobbyClosed: Boolean) {
    val fragment = PiePassDialogFragment()
    fragment.arguments = bundleOf(
        KEY_PIE_PASS_DIALOG_TYPE to dialogType,
        KEY_PIE_PASS_DIALOG_LOBBY to isLobbyClosed
    )
    fragment.show(this, "PiePassDialogFragment")
}
