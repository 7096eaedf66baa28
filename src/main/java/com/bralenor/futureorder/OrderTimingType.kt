/*
 * Pairs an ordering type with the icon, label and optional description resources and the display
 * flags used to present it.
 */
package com.bralenor.futureorder

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ca.vallerel.R

/**
 * The label falls back to the continue-button string when no nameId is passed.
 */
data class OrderTimingType(val type: OrderingType,
                      @DrawableRes var iconId: Int,
                      @StringRes var nameId: Int = R.string.cap_continue_button_text,
                      @StringRes var description: Int ? = null,
                      var isFutureOrderingAvailable: Boolean = true,
                      var shouldShowImages: Boolean = false,
                      var shouldShowInfoButton: Boolean = false)
