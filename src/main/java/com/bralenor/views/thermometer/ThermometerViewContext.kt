/*
 * Holds the goal total and earned points for ThermometerView.bind.
 */
package com.bralenor.views.thermometer

data class ThermometerViewContext(
    val totalPoints: Int,
    val points: Int
)
