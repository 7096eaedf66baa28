/*
 * Fills a loyalty products card with a fixed title and subtitle, a points widget whose redeem
 * button is hidden, an optional pending points line, and one collapsible card per product section.
 * Each bind inflates fresh section cards and drops the old ones, so no section view survives from
 * an earlier bind. For each section, the card's points header, expand arrow, product grid and
 * enabled or disabled styling are set before it joins the linear container. Toggling a card
 * rotates its arrow and passes the new expansion state to that section's callback.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.digitalwallet.components.CollapsibleCardContext
import com.bralenor.digitalwallet.components.CollapsibleCardView
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletLoyaltySectionedProductsVO
import com.bralenor.digitalwallet.model.loyalty.products.DigitalWalletProductsVO
import com.bralenor.dsl.extension.dp
import com.bralenor.loyalty.model.LoyaltyProduct
import com.bralenor.loyalty.view.LoyaltyPointsWidget
import com.bralenor.loyalty.view.LoyaltyPointsWidgetContextTemplate
import com.bralenor.loyalty.view.LoyaltyProductsAdapter
import com.bralenor.views.custom.FontUtil
import com.bralenor.views.custom.TextView as DominosTextView

internal class DigitalWalletLoyaltyProductsViewHolder(private val context: Context, viewGroup: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_digital_wallet_loyalty_products, viewGroup, false)) {
    /**
     * The title, then the points, then the sections; each step looks up its own views, so the
     * order does not affect the result.
     */
    fun bind(products: DigitalWalletProductsVO) {
        setupTitle(context)
        setupPoints(context, products.loyaltyPoints, products.loyaltyPendingPoints)
        setupSections(context, products.sections)
    }

    private fun setupTitle(context: Context) = with(itemView) {
        findViewById<DominosTextView>(R.id.dw_loyalty_title_tv).apply {
            text = context.getString(R.string.digital_wallet_loyalty_products_title)
            FontUtil.applyDominosFont(this.context, 10, this)
        }
        findViewById<TextView>(R.id.dw_loyalty_subtitle_tv).apply {
            text = context.getString(R.string.digital_wallet_loyalty_products_subtitle)
        }
    }

    /**
     * The redeem button is built hidden, and its enabled flag only takes effect if the widget
     * shows it.
     */
    private fun setupPoints(context: Context, points: Int, pending: Int) = with(itemView) {
        findViewById<LoyaltyPointsWidget>(R.id.dw_loyalty_points_widget).bind(
            LoyaltyPointsWidgetContextTemplate.buildContext(
                points = points, redeemButtonVisible = false, redeemButtonEnabled = true
            )
        )
        findViewById<DominosTextView>(R.id.loyalty_products_pending_points).apply {
            // The pending line is shown only for a positive count. For zero or less the view is
            // hidden.
            if (pending > 0) {
                visibility = View.VISIBLE
                // The count is passed as a string format argument, so 3 pending points fill the
                // resource's placeholder with "3".
                text = context.getString(R.string.loyalty_products_pending_points, pending.toString())
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun setupSections(context: Context, sections: List<DigitalWalletLoyaltySectionedProductsVO>) = with(itemView) {
        val sectionsLayout = findViewById<LinearLayout>(R.id.dw_sectioned_products_linear)

        // Sections from an earlier bind are cleared, then the current sections are added
        sectionsLayout.removeAllViews()
        if (sectionsLayout.childCount <= 0) {
            sections.forEachIndexed { index, section ->
                val card = ProductsSection(LayoutInflater.from(context).inflate(R.layout.view_loyalty_products_card, null))
                val percentageLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // No need to add top margin to first card in product sections
                val topMargin = if (index == 0) 0 else sectionsLayout.context.resources.getDimensionPixelSize(R.dimen.digital_wallet_past_offer_card_top_dimen)
                percentageLayoutParams.setMargins(0,topMargin,0,0)

                // A section with null points shows "0".
                card.bindPoints(context, (section.points ?: 0).toString())
                card.bindCardExpansion(section.expanded, section.onClick)
                card.bindProducts(section.products)
                // Both paths set the foreground, the lock icon and the header colour, so the
                // section's enabled flag alone decides how the card looks.
                if (section.enableContext.enabled) card.bindEnabledSection(context)
                else card.bindDisabledSection(context)
                sectionsLayout.addView(card.view, percentageLayoutParams)
            }
        }
    }

    /**
     * Each section gets a two-column grid and a new adapter over its own product list, using the
     * RecyclerView's context.
     */
    private fun ProductsSection.bindProducts(products: List<LoyaltyProduct>) {
        view.findViewById<RecyclerView>(R.id.loyalty_products_rv).apply {
            context.apply {
                layoutManager = GridLayoutManager(this, 2)
                adapter = LoyaltyProductsAdapter(this, products)
            }
        }
    }

    private fun ProductsSection.bindPoints(context: Context, points: String) = with(view) {
        findViewById<TextView>(R.id.loyalty_points_number_title_tv).text = points
        // The label is upper-cased in code, so the resource string can be in any case.
        findViewById<TextView>(R.id.loyalty_points_title_tv).text =
            context.getString(R.string.loyalty_product_points).uppercase()
    }

    private fun ProductsSection.bindDisabledSection(context: Context) = with(view) {
        // A colour drawable in the foreground tints the whole card, its products included, on top
        // of the content.
        findViewById<CardView>(R.id.loyalty_products_card).foreground = ColorDrawable(
            ContextCompat.getColor(context, R.color.digital_wallet_loyalty_product_background_disabled)
        )
        findViewById<ImageView>(R.id.loyalty_points_lock_iv).visibility = View.VISIBLE
        findViewById<View>(R.id.loyalty_points_header_background).setBackgroundColor(ContextCompat.getColor(context, R.color.grey_dark))
    }

    private fun ProductsSection.bindEnabledSection(context: Context) = with(view) {
        findViewById<CardView>(R.id.loyalty_products_card).foreground = null
        findViewById<ImageView>(R.id.loyalty_points_lock_iv).visibility = View.GONE
        findViewById<View>(R.id.loyalty_points_header_background).setBackgroundColor(
            ContextCompat.getColor(context, R.color.digital_wallet_loyalty_header_background)
        )
    }

    private fun ProductsSection.bindCardExpansion(expanded: Boolean, onClick: (Boolean) -> Unit) = with(view) {
        val arrowIv = findViewById<ImageView>(R.id.loyalty_points_arrow_iv)

        // A collapsed card starts with the arrow turned 180 degrees; an expanded one keeps
        // whatever rotation the freshly inflated view has.
        if(!expanded) arrowIv.rotation = 180f

        findViewById<CollapsibleCardView>(R.id.loyalty_products_card).bindCollapsibleContext(
            CollapsibleCardContext(
                enable = true,
                expanded = expanded,
                expandAnimation = { isExpanded ->
                    // Rotation direction depends on both the initial and the new expansion state
                    val from = 0.0f
                    val to = 180.0f
                    (if (expanded) RotateAnimation(if (isExpanded) from else to, if (isExpanded) to else from, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                    else RotateAnimation(if (isExpanded) to else from, if (isExpanded) from else to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)).apply {
                        duration = 200
                        interpolator = LinearInterpolator()
                        // fillAfter keeps the arrow at the end angle after the 200 ms linear turn,
                        // instead of snapping back.
                        fillAfter = true
                    }.also {
                        arrowIv.startAnimation(it)

                        // The section callback runs as soon as the animation starts, not after it
                        // ends, and gets the new expansion state.
                        onClick(isExpanded)
                    }
                },
            )
        )
    }
}
