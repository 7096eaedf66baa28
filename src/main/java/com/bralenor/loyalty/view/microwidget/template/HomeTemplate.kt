/*
 * Builds the home screen's loyalty micro-widget context, using the same points, redeem-button and
 * pending-points handling as the cart and profile templates.
 */
package com.bralenor.loyalty.view.microwidget.template

import android.content.Context
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidgetContext

interface HomeTemplate : LoyaltyProductsMicroWidgetTemplate{
    /**
     * Only the footer differs from the other templates: here it is null, so the home widget gets
     * no footer.
     */
    override fun widgetContext(
        redemptionLimitExceeded: Boolean,
        points: Int,
        pendingPoints: Int,
        onRedeemClick: () -> Unit,
        footerClick: (Boolean) -> Unit,
        footerOptionsClick: () -> Unit
    ) = LoyaltyProductsMicroWidgetContext(
        points = points,
        redeemButtonEnabled = redeemButtonEnabled(points, redemptionLimitExceeded),
        redeemClick = onRedeemClick,
        pendingPoints = pendingPoints(pendingPoints),
        footer = null,
    )
}
