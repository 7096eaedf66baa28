/*
 * Maps the raw state string to a show state; any unrecognised or differently cased value becomes
 * Holdout.
 */
@file:JvmName("EmergencyPizzaDialogShowStateKt")

package com.bralenor.loyalty.model

fun EmergencyPizzaShowState.asState() = when (state) {
    "ELIGIBLE" -> EmergencyPizzaDialogShowState.Eligible
    "NOT_ELIGIBLE" -> EmergencyPizzaDialogShowState.NotEligible
    else -> EmergencyPizzaDialogShowState.Holdout
}
