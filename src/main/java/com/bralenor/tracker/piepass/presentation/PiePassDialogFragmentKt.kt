/*
 * Maps each PiePassDialogType to the title and message string resources that PiePassDialogFragment
 * shows. JvmName fixes the Java class name for these top-level extensions. Because both `when`
 * expressions are exhaustive, adding a new type won't compile until both functions handle it.
 */
@file:JvmName("PiePassDialogFragmentKt")

package com.bralenor.tracker.piepass.presentation

import androidx.annotation.StringRes
import ca.vallerel.R

@StringRes
fun PiePassDialogType.getMessageResId(isLobbyClosed: Boolean): Int {
    return when (this) {
        PiePassDialogType.EARLY_CHECK_IN -> R.string.pie_pass_inactive_message
        PiePassDialogType.CHECK_IN_FAILED -> if (isLobbyClosed) {
            R.string.pie_pass_checked_in_failure_message_lobby_closed
        } else {
            R.string.pie_pass_checked_in_failure_message
        }
    }
}

@StringRes
fun PiePassDialogType.getTitleResId(): Int {
    return when (this) {
        PiePassDialogType.EARLY_CHECK_IN -> R.string.pie_pass_inactive_title
        PiePassDialogType.CHECK_IN_FAILED -> R.string.pie_pass_checked_in_failure_title
    }
}
