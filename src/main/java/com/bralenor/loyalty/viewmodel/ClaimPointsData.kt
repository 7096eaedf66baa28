/*
 * Holds a process-wide points total and an optional activity detail as shared mutable state.
 */
package com.bralenor.loyalty.viewmodel

object ClaimPointsData {
    data class ActivityDetail(val activity: String, val description: String, val points: Int)

    var totalPoints = 0
    var activityDetail: ActivityDetail? = null
}
