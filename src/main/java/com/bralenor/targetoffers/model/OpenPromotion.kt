/*
 * Wraps a nullable promotions object whose COBB key holds an optional reminder.
 */
package com.bralenor.targetoffers.model

import com.google.gson.annotations.SerializedName

data class OpenPromotion(
    val promotions: Promotion?
) {
    inner class Promotion(@SerializedName("COBB") val cobb: CobbReminder?)
}
