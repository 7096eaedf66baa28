package com.bralenor.contactless.dto

import java.io.Serializable

/**
 * The contactless texts of contactlessEng.json / contactlessEs.json, read by
 * checkConditionAndGetContactlessData: the pay-at-store notes, the delivery instruction of each
 * mandatory type and the dialog each one's "learn more" opens.
 */
data class Contactless(
    val requiredCarryoutNoPayWithCash: String?,
    val requiredNoPayWithCash: String?,
    val requiredDeliveryInst: DeliveryInstruction?,
    val requiredCashEnabledDeliveryInst: DeliveryInstruction?,
    val dialogRequiredData: DialogData?,
    val dialogRequiredCashlessData: DialogData?
) : Serializable {

    /** A mandatory delivery instruction: its title and one or two points. */
    data class DeliveryInstruction(
        val title: String?,
        val option1: String?,
        val option2: String?
    ) : Serializable
}
