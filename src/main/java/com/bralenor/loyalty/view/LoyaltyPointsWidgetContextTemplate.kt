/*
 * Builds a LoyaltyPointsWidgetContext whose message picks a resource string by point band, so
 * callers only supply the count and the button settings.
 */
package com.bralenor.loyalty.view

import android.content.Context
import ca.vallerel.R

object LoyaltyPointsWidgetContextTemplate {
    fun buildContext(points: Int,
                     redeemButtonVisible: Boolean,
                     redeemButtonEnabled: Boolean,
                     redeemButtonAction: () -> Unit = {}): LoyaltyPointsWidgetContext {
        return LoyaltyPointsWidgetContext(
                points,
                redeemButtonVisible,
                redeemButtonEnabled,
                redeemButtonAction,
                { context, pointCount -> widgetMessage(context, pointCount) }
        )
    }

    private fun widgetMessage(context: Context, points: Int): String {
        // The bands are ten points wide and tested from the bottom up, so the first true branch
        // wins. For example, 35 fails <10, <20 and <30, then matches <40, which gives the
        // thirty-points string. Negative counts land in the first band, and 60 or more land in the
        // last.
        return when {
            points < 10 -> context.getString(R.string.loyalty_points_message_zero_points)
            points < 20 -> context.getString(R.string.loyalty_points_message_ten_points)
            points < 30 -> context.getString(R.string.loyalty_points_message_twenty_points)
            points < 40 -> context.getString(R.string.loyalty_points_message_thirty_points)
            points < 50 -> context.getString(R.string.loyalty_points_message_forty_points)
            points < 60 -> context.getString(R.string.loyalty_points_message_fifty_points)
            else -> context.getString(R.string.loyalty_points_message_sixty_points)
        }
    }
}
