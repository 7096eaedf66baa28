package com.bralenor.loyalty.view.microwidget.template

import android.content.Context
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidgetContext

/**
 * Home variant of the widget: points and redeem state only.
 */
interface HomeTemplate : LoyaltyProductsMicroWidgetTemplate{
    /**
     * footerContext is null here, so this widget gets no footer.
     */
    override fun widgetContext(
        redemptionLimitExceeded: Boolean,
        points: Int,
        pendingPoints: Int,
        redeemClick: () -> Unit,
        footerClick: (Context) -> Unit,
        optionsClick: () -> Unit
    ) = LoyaltyProductsMicroWidgetContext(
        points = points,
        isRedeemButtonEnabled = redeemButtonEnabled(points, redemptionLimitExceeded),
        redeemClick = redeemClick,
        pendingPoints = pendingPoints(pendingPoints),
        footerContext = null,
    )
}
