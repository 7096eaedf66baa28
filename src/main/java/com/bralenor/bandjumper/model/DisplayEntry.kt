/*
 * Holds four optional display texts; its string form lists each by name.
 */
package com.bralenor.bandjumper.model

data class DisplayEntry(
    val description: String?,
    val toolTip: String?,
    val code: String?,
    val status: String?,
) {
    override fun toString(): String {
        return "DisplayEntry(description=$description, toolTip=$toolTip, code=$code, status=$status)"
    }
}
