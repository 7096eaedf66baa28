/*
 * Builds the profile screen's loyalty micro-widget context. It matches the cart template except
 * for the footer's initial expanded state, which comes from a remote configuration flag.
 */
package com.bralenor.loyalty.view.microwidget.template

import android.content.Context
import ca.vallerel.R
import com.bralenor.config.ConfigKey
import com.bralenor.factory.Factory
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidgetContext
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidgetFooterContext

interface ProfileTemplate : LoyaltyProductsMicroWidgetTemplate{
    /**
     * The flag is read through Factory.remoteConfiguration on each widgetContext call, so a
     * changed config value applies the next time a context is built. For example, an enabled flag
     * gives expanded = true and a disabled one gives false.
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
            expanded = Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.LOYALTY_PRODUCTS_WIDGET_VIEW_REWARDS_EXPANDED),
            footerClick = footerClick,
            optionsClick = footerOptionsClick
        )
    )
}
