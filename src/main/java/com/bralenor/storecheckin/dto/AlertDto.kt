package com.bralenor.storecheckin.dto

/**
 * The body of a check-in alert posted to the carside service. Each implementation fixes its own
 * [alertType].
 */
interface AlertDto {
    val pulseOrderGuid: String
    val storeId: String
    val platform: String
    val alertType: AlertTypeDto
}
