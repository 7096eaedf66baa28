/*
 * Builds a customer-arrival check-in alert for an order and store, with the platform defaulting to
 * the Android native app.
 */
package com.bralenor.storecheckin.duc.dto

import com.bralenor.storecheckin.dto.AlertDto
import com.bralenor.storecheckin.dto.AlertTypeDto

data class DucCheckInAlertDto(
    override val pulseOrderGuid: String,
    override val storeId: String,
    override val platform: String = "androidNativeApp",
    var orderPlacement: String? = null
) : AlertDto {
    /**
     * The alert type is fixed and cannot be set through the constructor.
     */
    override val alertType: AlertTypeDto = AlertTypeDto.DUC_CUSTOMER_ARRIVED
}
