/*
 * Lists the alert kinds a carside alert can report through its alertType field.
 */
package com.bralenor.storecheckin.dto

enum class AlertTypeDto {
    PIE_PASS_MOBILE_HERE,

    DUC_CUSTOMER_ARRIVED,

    DUC_IMPROMPTU_ARRIVED,

    DUC_GEOFENCE_CUSTOMER_ARRIVED,

    DCD_STILL_WAITING_RESPONSE
}
