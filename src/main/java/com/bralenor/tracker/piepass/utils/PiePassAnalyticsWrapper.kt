/*
 * Sends Pie Pass analytics events: the click helpers choose an event name from the check-in
 * repository state or the dialog type, and each one passes it to trackPiePassEvent, which fills an
 * Analytics.Builder and tracks the result.
 */
package com.bralenor.tracker.piepass.utils

import com.bralenor.analytics.Analytics
import com.bralenor.factory.Factory
import com.bralenor.tracker.piepass.presentation.PiePassDialogType

private const val EVENT_CHECKIN = "Checkin"

const val EVENT_CHECKIN_LOADING = "Checkin_Loading"

private const val EVENT_EARLY_CHECKIN = "Early_Checkin_Attempt"
const val EVENT_EARLY_CHECKIN_ACKNOWLEDGMENT = "Early_Checkin_Acknowledgement"
const val EVENT_EARLY_CHECKIN_EXIT = "Early_Checkin_Exit"

const val EVENT_CHECKIN_FAILURE_ACKNOWLEDGMENT = "Checkin_Failure_Acknowledgement"
const val EVENT_CHECKIN_FAILURE_EXIT = "Checkin_Failure_Exit"

const val EVENT_ORDER_CONFIRMATION_EXIT = "Orderconfirmation_Exit"
const val EVENT_ORDER_CONFIRMATION_TRACKER = "Orderconfirmation_Tracker"

const val EVENT_INFORMATIONAL = "Informational"
const val PIE_PASS_CONFIRMATION_PAGE = "confirmation"

fun trackPiePassCheckInButtonClick() {
    val currentOrderStatus = Factory.piePassCheckInRepository.currentOrderStatus
    // The check-in flag is read at click time, so a tap while check-in is disabled is recorded as
    // an early attempt instead of a check-in.
    val eventName = when (Factory.piePassCheckInRepository.isCheckInEnabled) {
        true -> EVENT_CHECKIN
        false -> EVENT_EARLY_CHECKIN
    }
    trackPiePassEvent(
        eventName = eventName,
        pulseOrderId = currentOrderStatus?.pulseOrderGuid,
        trackerStatus = currentOrderStatus?.orderStatus?.name,
    )
}

fun trackPiePassDialogCloseButtonClick(dialogType: PiePassDialogType) {
    // Close and OK on the same dialog type map to separate exit and acknowledgement events, and
    // neither sends an order id or status.
    val eventName = when (dialogType) {
        PiePassDialogType.EARLY_CHECK_IN -> EVENT_EARLY_CHECKIN_EXIT
        PiePassDialogType.CHECK_IN_FAILED -> EVENT_CHECKIN_FAILURE_EXIT
    }
    trackPiePassEvent(eventName = eventName)
}

fun trackPiePassDialogOkButtonClick(dialogType: PiePassDialogType) {
    val eventName = when (dialogType) {
        PiePassDialogType.EARLY_CHECK_IN -> EVENT_EARLY_CHECKIN_ACKNOWLEDGMENT
        PiePassDialogType.CHECK_IN_FAILED -> EVENT_CHECKIN_FAILURE_ACKNOWLEDGMENT
    }
    trackPiePassEvent(eventName = eventName)
}

fun trackPiePassEvent(
    eventName: String,
    pageName: String = "Pizza Tracker",
    pulseOrderId: String? = null,
    trackerStatus: String? = null,
) {
    // The group is fixed, so every event sent here falls under Pie Pass; only the page name can
    // vary.
    val builder = Analytics.Builder()
    builder.eventName(eventName)
    builder.pageName(pageName)
    builder.group("Pie Pass")
    // A null order id or status is left off the event; when present, the status name is sent as
    // the event label.
    pulseOrderId?.let {
        builder.pulseOrderId(it)
    }
    trackerStatus?.let {
        builder.eventLabel(it)
    }
    builder.build().also(Analytics::trackEvent)
}
