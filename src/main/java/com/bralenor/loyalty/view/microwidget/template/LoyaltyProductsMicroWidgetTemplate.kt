/*
 * Defines the closed set of micro widget templates, whose three objects each supply widgetContext
 * from their own template interfaces and share the redeem and pending-points rules below.
 */
package com.bralenor.loyalty.view.microwidget.template

import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidgetContext

sealed interface LoyaltyProductsMicroWidgetTemplate {

    fun widgetContext(
        redemptionLimitExceeded: Boolean,
        points: Int,
        pendingPoints: Int,
        onRedeemClick: () -> Unit,
        footerClick: (Boolean) -> Unit = {},
        footerOptionsClick: () -> Unit = {}
    ): LoyaltyProductsMicroWidgetContext

    /**
     * True only when points reach 20 and the limit is not exceeded: 20 gives true, 19 gives false.
     */
    fun redeemButtonEnabled(points: Int, redemptionLimitExceeded: Boolean) =
        points >= 20 && !redemptionLimitExceeded

    /**
     * Non-positive counts become null, so 0 gives null and 5 gives 5.
     */
    fun pendingPoints(points: Int): Int? =
        points.takeIf { it > 0 }

    object Profile : ProfileTemplate

    object Home : HomeTemplate

    object Cart : CartTemplate
}
