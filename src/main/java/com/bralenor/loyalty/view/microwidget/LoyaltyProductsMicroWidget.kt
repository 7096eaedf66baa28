/*
 * Builds a loyalty card from an inflated layout and fills it from a
 * LoyaltyProductsMicroWidgetContext passed to bind. bind wires the inner points widget to the
 * redeem callback, then either sets up the footer from the footer context or hides it, then shows
 * pending points when present. The footer is either a collapsible card whose arrow animates as it
 * toggles, or a plain clickable row with the arrow turned sideways. The point-tier texts and
 * artwork switch to legacy variants when a remote configuration flag is on, but only while a
 * footer is bound.
 */
package com.bralenor.loyalty.view.microwidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import ca.vallerel.R
import com.bralenor.config.ConfigKey
import com.bralenor.digitalwallet.components.CollapsibleCardContext
import com.bralenor.digitalwallet.components.CollapsibleCardView
import com.bralenor.factory.Factory
import com.bralenor.loyalty.view.LoyaltyPointsWidget
import com.bralenor.loyalty.view.LoyaltyPointsWidgetContextTemplate

class LoyaltyProductsMicroWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // attachToRoot is false, so the inflated view is returned and then added here as this
        // layout's child.
        addView(LayoutInflater.from(context).inflate(R.layout.loyalty_products_micro_widget, this, false))
    }

    private fun setupPendingPoints(pendingPoints: Int) {
        findViewById<com.bralenor.views.custom.TextView>(R.id.loyalty_products_pending_points).run {
            isVisible = true
            text = resources.getString(R.string.loyalty_products_pending_points, pendingPoints.toString())
        }
    }

    private fun hideFooter() {
        findViewById<View>(R.id.loyalty_products_micro_widget_footer).isVisible = false
    }

    private fun CollapsibleCardView.setupFooterExpansion(expanded: Boolean, onClick: (Boolean) -> Unit) {
        val arrow = findViewById<ImageView>(R.id.loyalty_products_micro_widget_footer_arrow)
        // The arrow starts at 180 degrees; the animation below runs between 180 and 0 as the card
        // expands or collapses.
        arrow.rotation = 180f
        bindCollapsibleContext(
            CollapsibleCardContext(
                true,
                expanded,
                { expand: Boolean ->
                    // Rotates the arrow about its own center between 180 and 0 degrees
                    RotateAnimation(
                        if (expand) 180f else 0f,
                        if (expand) 0f else 180f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    ).apply {
                        duration = 200
                        interpolator = LinearInterpolator()
                        // fillAfter keeps the arrow at its end angle after the 200 ms animation
                        // instead of letting it snap back.
                        fillAfter = true
                        arrow.startAnimation(this)
                    }

                    // The caller's callback receives the same expand flag that chose the animation
                    // direction.
                    onClick(expand)
                }
            )
        )
    }

    private fun setupLegacyBreadBitesContent(showLegacyBreadBites: Boolean) {
        // When the flag is off nothing is changed, so the layout's default texts and image stay.
        if (showLegacyBreadBites) {
            findViewById<TextView>(R.id.loyalty_products_20_points_description).text =
                context.getString(R.string.loyalty_products_20_points_description_legacy_breadbites)
            findViewById<TextView>(R.id.loyalty_products_40_points_description).text =
                context.getString(R.string.loyalty_products_40_points_description_legacy_breadbites)
            findViewById<ImageView>(R.id.loyalty_products_40_points).setImageResource(R.drawable.ic_loyalty_products_40_points_legacy_breadbites)
        }
    }

    fun bind(widgetContext: LoyaltyProductsMicroWidgetContext) = widgetContext.run {

        findViewById<LoyaltyPointsWidget>(R.id.loyalty_points_widget).run {
            // Tapping the points widget itself calls redeemClick directly, in addition to passing
            // it into the built context.
            setOnClickListener { widgetContext.redeemClick() }
            bind(
                LoyaltyPointsWidgetContextTemplate.buildContext(
                    widgetContext.points,
                    true,
                    widgetContext.redeemButtonEnabled,
                    widgetContext.redeemClick
                )
            )
        }

        // The footer extension bind returns Unit, so hideFooter runs only when footer is null; a
        // null pendingPoints leaves the pending-points view as the layout defines it.
        footer?.bind() ?: run { hideFooter() }
        pendingPoints?.let { setupPendingPoints(it) }

    }

    private fun LoyaltyProductsMicroWidgetFooterContext.bind() {
        val context = context
        findViewById<com.bralenor.views.custom.TextView>(R.id.loyalty_products_micro_widget_footer_title).text = title(context)

        findViewById<View>(R.id.loyalty_products_options).setOnClickListener { optionsClick() }

        if (expandable) {
            findViewById<CollapsibleCardView>(R.id.loyalty_products_micro_widget_footer).setupFooterExpansion(expanded, footerClick)
        } else {
            // A non-expandable footer keeps the arrow at 90 degrees and always passes true to
            // footerClick.
            findViewById<ImageView>(R.id.loyalty_products_micro_widget_footer_arrow).rotation = 90f
            findViewById<View>(R.id.loyalty_products_micro_widget_footer).setOnClickListener {
                footerClick(true)
            }
        }

        // This runs only on the footer path, so with a null footer the legacy texts are never
        // applied.
        setupLegacyBreadBitesContent(Factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.LEGACY_BREADBITES))

    }
}
