/*
 * Holds plain flags for the three carryout styles, with no JSON key mapping.
 */
package com.bralenor.futureorder.api.model

data class CarryOutServiceAvailability(var carside: Boolean,
    var carryout: Boolean,
                                       var pickupWindow: Boolean
)
