package com.bralenor.loyalty.view.microwidget.template

import android.content.Context
import ca.vallerel.R
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidgetContext
import com.bralenor.loyalty.view.microwidget.LoyaltyProductsMicroWidgetFooterContext

/**
 * Cart variant of the widget: same points and redeem state as the other templates, with a footer
 * that always shows info and never shows the rewards row.
 */
interface CartTemplate : LoyaltyProductsMicroWidgetTemplate{
    /**
     * The footer title is a lambda, so the string resource is looked up only when the provider
     * runs.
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
        footerContext = LoyaltyProductsMicroWidgetFooterContext(
            footerTitleProvider = { getString(
                R.string.loyalty_products_micro_widget_footer_view_rewards_title
            )},
            shouldShowInfo = true,
            shouldShowRewardsRow = false,
            footerClick = footerClick,
            optionsClick= optionsClick
        )
    )
}
