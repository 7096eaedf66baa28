/*
 * Holds the values LoyaltyProductsMicroWidget.bind reads; a null pendingPoints or footer skips
 * that part.
 */
package com.bralenor.loyalty.view.microwidget

data class LoyaltyProductsMicroWidgetContext(
    val points: Int,
    val redeemButtonEnabled: Boolean,
    val redeemClick: () -> Unit,
    val pendingPoints: Int?,
    val footer: LoyaltyProductsMicroWidgetFooterContext?
)
