/*
 * Location precision categories, which Gson matches against these constant names.
 */
package com.bralenor.geocoder.model

enum class LocationType {
    ROOFTOP, RANGE_INTERPOLATED, GEOMETRIC_CENTER, APPROXIMATE
}
