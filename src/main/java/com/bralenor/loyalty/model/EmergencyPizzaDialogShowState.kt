package com.bralenor.loyalty.model

/**
 * The three show outcomes, which asState produces from raw server strings.
 */
sealed interface EmergencyPizzaDialogShowState {
    data object Eligible : EmergencyPizzaDialogShowState
    data object Holdout : EmergencyPizzaDialogShowState
    data object NotEligible : EmergencyPizzaDialogShowState
}
