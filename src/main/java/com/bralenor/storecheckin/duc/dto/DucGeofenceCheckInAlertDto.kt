/*
 * Builds a geofence-triggered arrival alert where storeId may be omitted. The platform defaults to
 * the Android app, and the alert type is fixed.
 */
package com.bralenor.storecheckin.duc.dto

import com.bralenor.storecheckin.dto.AlertDto
import com.bralenor.storecheckin.dto.AlertTypeDto

data class DucGeofenceCheckInAlertDto(
    override val pulseOrderGuid: String,
    override val storeId: String = "",
    override val platform: String = "androidNativeApp",
    var orderPlacement: String? = null
) : AlertDto {
    override val alertType: AlertTypeDto = AlertTypeDto.DUC_GEOFENCE_CUSTOMER_ARRIVED
}
