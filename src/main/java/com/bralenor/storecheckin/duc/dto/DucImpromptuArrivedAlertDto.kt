/*
 * Holds the impromptu-arrival alert payload, adding order placement and customer vehicle details
 * to the common alert fields.
 */
package com.bralenor.storecheckin.duc.dto

import com.bralenor.storecheckin.dto.AlertDto
import com.bralenor.storecheckin.dto.AlertTypeDto

/**
 * Data Transfer Object for the [AlertTypeDto.DUC_IMPROMPTU_ARRIVED] alert
 */

data class DucImpromptuArrivedAlertDto(
    override val pulseOrderGuid: String,
    override val storeId: String,
    override val platform: String = "androidNativeApp",
    var orderPlacement: String = "",
    var customerVehicle: CustomerVehicleDto = CustomerVehicleDto()
) : AlertDto {

    /**
     * This is fixed in the class body, so every instance reports this alert type whatever the
     * constructor receives.
     */
    override val alertType: AlertTypeDto = AlertTypeDto.DUC_IMPROMPTU_ARRIVED
}
