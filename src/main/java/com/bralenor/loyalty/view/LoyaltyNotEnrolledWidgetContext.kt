/*
 * Holds the activate and terms callbacks the full widget forwards to.
 */
package com.bralenor.loyalty.view

data class LoyaltyNotEnrolledWidgetContext(
    val activateClick: () -> Unit,
    val termsClick: () -> Unit
)
