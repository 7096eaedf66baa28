/*
 * How a campaign is displayed: type, entry count and nullable DisplayEntry list.
 */
package com.bralenor.bandjumper.model

data class DisplayAttributes(
    val displayType: String?,
    val totalAvailableEntries: Int?,
    val displayEntries: List<DisplayEntry>?
)
