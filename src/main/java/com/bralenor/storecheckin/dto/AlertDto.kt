package com.bralenor.storecheckin.dto

import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * The body of a check-in alert posted to the carside service. Each implementation fixes its own
 * [alertType]. The type info makes Jackson write an alert with its own class's properties
 * (orderPlacement, push token, vehicle) although the service method declares this interface; the
 * existing alertType property carries the type, so nothing is added to the body.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "alertType"
)
interface AlertDto {
    val pulseOrderGuid: String
    val storeId: String
    val platform: String
    val alertType: AlertTypeDto
}
