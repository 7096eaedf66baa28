/*
 * Names the vehicle details a customer enters, sent with each value change.
 */
package com.bralenor.storecheckin.duc.views

enum class CustomerVehicleField {
    ORDER_PLACEMENT,
    COLOR,
    MAKE,
    MODEL
}
