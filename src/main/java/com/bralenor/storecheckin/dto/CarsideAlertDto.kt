/*
 * Defines the common fields of a carside alert and lets Jackson choose the concrete class from the
 * alertType value while deserializing.
 */
package com.bralenor.storecheckin.dto

import com.bralenor.storecheckin.duc.dto.DucCheckInAlertDto
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonSubTypes(
    JsonSubTypes.Type(value = DucCheckInAlertDto::class, name = "DUC_CUSTOMER_ARRIVED")
)
/**
 * EXISTING_PROPERTY makes Jackson read the type name from the alertType field that implementations
 * already expose, and only DUC_CUSTOMER_ARRIVED is registered as a subtype here.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "alertType"
)
interface CarsideAlertDto {
    val alertType: AlertTypeDto

    @get:JsonProperty("orderId")
    val orderId: String?

    @get:JsonProperty("businessDate")
    val businessDate: String?

    @get:JsonProperty("storeId")
    val storeId: String?
}
