/*
 * Gson sends each constant by its name, so DRIVE goes out as "DRIVE".
 */
package com.bralenor.dtm.api.model

enum class RouteTravelMode{
    TRAVEL_MODE_UNSPECIFIED,
    DRIVE,
    BICYCLE,
    WALK,
    TWO_WHEELER,
    TAXI,
}
