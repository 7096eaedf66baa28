/*
 * Holds the two click callbacks the micro widget forwards to.
 */
package com.bralenor.loyalty.view

data class LoyaltyNotEnrolledMicroWidgetContext(
    val activateClick: () -> Unit,
    val termsClick: () -> Unit
)
