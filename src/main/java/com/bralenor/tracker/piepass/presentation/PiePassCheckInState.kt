package com.bralenor.tracker.piepass.presentation

/**
 * Pie Pass check in views states that correspond to the sub views of the viewflipper layout in
 * layout_piepass_checkin.xml
 */
enum class PiePassCheckInState {
    // Check in state is still loading; the pie pass layout is hidden.
    LOADING,

    // Pie Pass feature is disabled, don't show the pie pass layout and don't offer check in.
    NOT_ELIGIBLE,

    // Check in is disabled; the check in button shows the disabled color.
    CHECK_IN_DISABLED,

    // checkin is enabled and checkin button is waiting for action
    CHECK_IN_ENABLED,

    // The check in request is being sent; the progress view is shown.
    SENDING_CHECK_IN_REQUEST,

    // The order is not yet ready; the "almost ready" view is shown.
    NOT_READY_FOR_PICKUP,

    // The order is ready and the success view is displayed.
    READY_FOR_PICKUP,

    // The check in offer is no longer available.
    CHECK_IN_TIME_EXPIRED,

    // Waiting for the check in to be confirmed; the progress view is shown.
    WAITING_CONFIRMATION,

    // The check in failed; the check in failed dialog is shown.
    CHECK_IN_FAILED,

    // The order is not paid; the not paid view is shown.
    NOT_PRE_PAID
}
