/*
 * Carries a check-in alert for an order at a store. The alert type is fixed, and the platform
 * defaults to the Android app string.
 */
package com.bralenor.storecheckin.piepass.dto

import com.bralenor.storecheckin.dto.AlertDto
import com.bralenor.storecheckin.dto.AlertTypeDto
import com.fasterxml.jackson.annotation.JsonProperty

data class PiePassCheckInAlertDto(
    override val pulseOrderGuid: String,
    override val storeId: String,
    override val platform: String = "androidNativeApp"
) : AlertDto {
    override val alertType: AlertTypeDto = AlertTypeDto.PIE_PASS_MOBILE_HERE

    @get:JsonProperty("pushExternalUserId")
    var pushExternalUserId: String? = null

    @get:JsonProperty("pushToken")
    var pushToken: String? = null
}
