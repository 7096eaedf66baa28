/*
 * Pie Pass check-in rules as extensions on a possibly null TrackerOrderStatus, plus shared
 * constants and a button tint helper; a null status is never ready or expired.
 */
package com.bralenor.tracker.piepass.utils

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.bralenor.android.sdk.common.DateUtil
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory

// The Pie Pass constants and status rules, moved here from PiePassExtensions.kt (same package) so
// the check-in repository builds without the tracker screens.

const val KEY_PIE_PASS_DIALOG_TYPE = "key-pie-pass-dialog-type"
const val KEY_PIE_PASS_DIALOG_LOBBY = "key-pie-pass-dialog-lobby"
const val CHECK_IN_CONFIRMATION_TIMEOUT: Long = 10000L
const val RACK_TIME_EXPIRATION_IN_MINUTES = 45
const val MINUTE_IN_MILLI_SECONDS = 60000

const val CHECK_CONFIRMATION_AFTER: Long = 3000L


fun TrackerOrderStatus?.isCheckInTimeExpired(): Boolean {
    // Only a completed order with a rack time can expire; the window of 45 × 60000 = 2,700,000 ms
    // goes to DateUtil.dateAfter with the rack time in milliseconds.
    if (this == null || orderStatus != OrderStatus.COMPLETE) return false
    val rackTime = this.rackTime ?: return false

    return DateUtil.dateAfter(
        rackTime.time,
        RACK_TIME_EXPIRATION_IN_MINUTES * MINUTE_IN_MILLI_SECONDS.toLong()
    )
}

/**
 * Check-in opens once the order is in the oven, on the rack or complete.
 */
fun TrackerOrderStatus?.isOrderReadyForCheckIn(): Boolean =
    this?.orderStatus == OrderStatus.IN_THE_OVEN || this.isOrderReadyForPickup()

fun TrackerOrderStatus?.isOrderReadyForPickup(): Boolean =
    this?.orderStatus == OrderStatus.ON_THE_RACK || this?.orderStatus == OrderStatus.COMPLETE

/**
 * Read from remote configuration on each call.
 */
fun isPiePassAllowed() = Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.PIE_PASS)

/**
 * Only carryout orders qualify.
 */
fun TrackerOrderStatus.isPiePassEligible(): Boolean = serviceMethod == ServiceMethod.CARRYOUT

fun AppCompatButton.setButtonColor(@ColorRes color: Int) {
    backgroundTintList = ContextCompat.getColorStateList(context, color)
}
