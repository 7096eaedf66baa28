/*
 * Shows the Pie Pass check-in fragment on the tracker screen and hands the order to the check-in
 * repository. Tracked orders go through a coroutine, while freshly placed orders are handled
 * synchronously and may show a one-time confirmation dialog. The FragmentManager extensions place
 * the fragment and open the check-in dialog.
 */
package com.bralenor.tracker.piepass.utils

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import ca.vallerel.R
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

fun handlePiePassCheckIn(
    activity: TrackerActivity,
    trackerInfo: TrackerInfo,
    placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    trackerOrderStatus: TrackerOrderStatus?,
    shouldShowPiePassDialog: Boolean,
) {
    // When Pie Pass is not allowed, nothing is shown and the repository is not called.
    if (isPiePassAllowed().not()) return

    activity.supportFragmentManager.showPiePassCheckInFragment()

    if (placeOrderTrackerInfo == null) {
        // A null placed-order info means an existing order is being tracked; GlobalScope keeps
        // this call independent of the activity lifecycle.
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
            val showPopUp =
                Factory.piePassCheckInRepository.getAndSetShowConfirmationPopup.getAndSet(false)
            // The popup is skipped when the Pie Pass dialog is due, but the flag is still cleared.
            if (showPopUp && !shouldShowPiePassDialog) {
                val dialog = PiePassConfirmationDialogFragment()
                dialog.show(activity.supportFragmentManager, "PiePassConfirmationDialogFragment")
            }
        }
    }
}

/**
 * replace swaps out any fragment already in the check-in container; the Int is the commit's
 * identifier.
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
