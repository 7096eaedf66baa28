/*
 * Holds the still-waiting response alert payload: the common alert fields plus whether the
 * customer is still waiting.
 */
package com.bralenor.storecheckin.duc.dto

import com.bralenor.storecheckin.dto.AlertDto
import com.bralenor.storecheckin.dto.AlertTypeDto

/**
 * Data Transfer Object for the [AlertTypeDto.DCD_STILL_WAITING_RESPONSE] alert
 */

data class DucStillWaitingAlertDto(
    override val pulseOrderGuid: String,
    override val storeId: String,
    override val platform: String = "androidNativeApp",
    var customerStillWaiting: Boolean
) : AlertDto {

    /**
     * This is set in the body rather than the constructor, so callers cannot change the alert
     * type.
     */
    override val alertType: AlertTypeDto = AlertTypeDto.DCD_STILL_WAITING_RESPONSE
}
