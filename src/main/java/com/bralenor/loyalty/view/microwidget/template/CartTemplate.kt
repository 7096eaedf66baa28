/*
 * Builds the cart screen's loyalty micro-widget context. Points and the redeem and footer
 * callbacks pass straight through. The redeem button state and pending points come from the
 * inherited template helpers. It also adds an expandable footer.
 */
package com.bralenor.loyalty.view.microwidget.template

import android.content.Context
import ca.vallerel.R
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidgetContext
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidgetFooterContext

interface CartTemplate : LoyaltyProductsMicroWidgetTemplate{
    /**
     * The footer title is a lambda, so its string is resolved from whichever Context the view
     * passes in at render time. The expanded value is fixed at false, so this footer always starts
     * collapsed.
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
        footer = LoyaltyProductsMicroWidgetFooterContext(
            title = { it.getString(
                R.string.loyalty_products_micro_widget_footer_view_rewards_title
            )},
            expandable = true,
            expanded = false,
            footerClick = footerClick,
            optionsClick = footerOptionsClick
        )
    )
}
