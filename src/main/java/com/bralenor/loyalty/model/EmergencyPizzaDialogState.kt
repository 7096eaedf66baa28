/*
 * The five reward tiers for the dialog, each with a fixed state tag.
 * EmergencyPizzaDialogStateUseCase picks a tier by point total, and state exposes that tier's tag.
 */
package com.bralenor.loyalty.model

sealed class EmergencyPizzaDialogState(val state: String) {
    data object TwoOrdersAwayBreadBites : EmergencyPizzaDialogState("DW_GROUP_2_0PTS")

    data object OneOrderAwayBreadBites : EmergencyPizzaDialogState("DW_GROUP_2_10PTS")

    data object BreadBites : EmergencyPizzaDialogState("DW_GROUP_2_20PTS")

    data object CheesyBread : EmergencyPizzaDialogState("DW_GROUP_2_40PTS")

    data object Pizza : EmergencyPizzaDialogState("DW_GROUP_2_60PTS")
}
