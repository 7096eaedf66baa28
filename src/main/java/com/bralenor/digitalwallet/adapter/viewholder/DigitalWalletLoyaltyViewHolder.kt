/*
 * Binds the loyalty rewards card. It shows a header, the points progress, any pending points, a
 * claim-points link, and either a free-pizza section with a redeem button or a pie image. In bind,
 * the free-pizza group and a spacer view are paired (first = group, second = spacer) and handed to
 * the pie and button steps. Both steps branch on availablePizzas > 0 and toggle which of the two
 * views is visible. The pending-points step runs after the pie step and may set the spacer back to
 * VISIBLE. Clicks are forwarded to the VO through companion helpers that hold no holder state.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ca.vallerel.R

import com.bralenor.digitalwallet.model.loyalty.DigitalWalletLoyaltyVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferButtonVO
import com.bralenor.views.custom.FontUtil

import java.util.Locale

class DigitalWalletLoyaltyViewHolder(
    private val context: Context,
    viewGroup: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(context).inflate(R.layout.view_digital_wallet_loyalty_card, viewGroup, false)
) {
    /**
     * Passed as the index argument to FontUtil.applyDominosFont for the pending-points text.
     */
    private val pointsDescriptionFontIndex = 6

    /**
     * The order matters: the pie step sets the pair's visibility first, and later steps may change
     * the spacer again.
     */
    fun bind(loyalty: DigitalWalletLoyaltyVO) {
        val context = context
        val freePizzaGroup = itemView.findViewById<View>(R.id.dw_loyalty_free_pizza_group)
        val unavailablePizzaAlignment = itemView.findViewById<View>(R.id.dw_loyalty_no_pizza_available_top_sp)
        // The pair order is fixed: the asAvailable and asUnavailable helpers rely on first being
        // the pizza group and second the spacer.
        val pizzaSections = freePizzaGroup to unavailablePizzaAlignment

        setupHeader(context)
        setupPieSection(context, loyalty, pizzaSections)
        setupPointsDescription(context, loyalty)
        setupPendingPointsDescription(context, loyalty, unavailablePizzaAlignment)
        setupButton(context, loyalty, pizzaSections)
        setupClaimPointsSection(context, loyalty)
    }

    private fun setupClaimPointsSection(context: Context, loyalty: DigitalWalletLoyaltyVO) {
        // OR-ing the flag keeps the existing paint flags, so repeated binds leave the underline
        // set only once.
        itemView.findViewById<TextView>(R.id.dw_loyalty_claim_points_tv).let { claimPointsButton ->
            claimPointsButton.paintFlags = claimPointsButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            claimPointsButton.text = context.getString(R.string.digital_wallet_loyalty_claim_points)
            claimPointsButton.setOnClickListener { onClaimPointsClick(loyalty) }
        }
    }

    private fun setupButton(
        context: Context,
        loyalty: DigitalWalletLoyaltyVO,
        pizzaSections: Pair<View, View>
    ) {
        val button = itemView.findViewById<Button>(R.id.dw_loyalty_redeem_bt)

        // Zero or a negative count falls to the else branch, the same test setupPieSection uses.
        if (loyalty.availablePizzas > 0) {
            button.visibility = View.VISIBLE
            FontUtil.applyDominosFont(button)

            val offerButton = loyalty.button

            button.text = offerButton.title(context)
            button.isEnabled = offerButton.enabled
            button.setOnClickListener { onRedeemButtonClick(offerButton) }
            // A tap on the whole card reaches the offer only while offerButton.enabled is true.
            // For example, when enabled is false the button is disabled and a card tap does
            // nothing.
            itemView.setOnClickListener { onEnabledOfferClick(offerButton) }
        } else {
            // With no pizzas, the sections are swapped and the redeem button and card tap are
            // cleared.
            pizzaSections.asUnavailablePizzaSection()
            button.visibility = View.GONE
            // Clearing both listeners keeps a recycled card from redeeming an offer it showed
            // earlier.
            button.setOnClickListener(null)
            itemView.setOnClickListener(null)
        }
    }

    /**
     * Hides the free-pizza group and shows the spacer.
     */
    private fun Pair<View, View>.asUnavailablePizzaSection() {
        first.visibility = View.GONE
        second.visibility = View.VISIBLE
    }

    private fun setupPointsDescription(context: Context, loyalty: DigitalWalletLoyaltyVO) {
        // Fills the format with points over maximum. For example, points 30 and maximumPoints 60
        // give "30/60".
        itemView.findViewById<TextView>(R.id.dw_loyalty_points_tv).let { pointsDescription ->
            pointsDescription.text = context.getString(
                R.string.digital_wallet_loyalty_points_title,
                "${loyalty.points}/${loyalty.maximumPoints}"
            )
        }
    }

    private fun setupPendingPointsDescription(
        context: Context,
        loyalty: DigitalWalletLoyaltyVO,
        pendingPointsDescriptionContainer: View
    ) {
        itemView.findViewById<TextView>(R.id.dw_loyalty_points_description_tv).let { textView ->
            when {
                // Zero or negative pending points hide the description and show the spacer
                // instead.
                loyalty.pendingPoints <= 0 -> {
                    textView.visibility = View.GONE
                    pendingPointsDescriptionContainer.visibility = View.VISIBLE
                }
                else -> {
                    // This branch does not hide the spacer, so the spacer keeps whatever
                    // visibility the pie step gave it.
                    textView.visibility = View.VISIBLE

                    // The count is passed as a string, so 15 pending points fills the format with
                    // "15".
                    val text = textView.resources.getString(
                        R.string.digital_wallet_loyalty_custom_pending_points,
                        loyalty.pendingPoints.toString()
                    )
                    textView.text = text

                    FontUtil.applyDominosFont(
                        context, pointsDescriptionFontIndex, textView
                    )
                }
            }
        }
    }

    private fun setupHeader(context: Context) {
        // Locale.ROOT makes the uppercasing the same on every device locale, so letters such as
        // 'i' are not mapped by locale-specific rules.
        itemView.findViewById<TextView>(R.id.dw_loyalty_header_title_tv).let { headerTitle ->
            headerTitle.text =
                context.getString(R.string.piece_of_pie_rewards).uppercase(Locale.ROOT)
        }
    }

    private fun setupPieSection(
        context: Context,
        loyalty: DigitalWalletLoyaltyVO,
        pizzaSections: Pair<View, View>
    ) {
        // With at least one pizza the count is shown; otherwise a pie image reflects the points.
        if (loyalty.availablePizzas > 0)
            setupAvailablePizzaPieSection(context, loyalty, pizzaSections)
        else
            setupUnavailablePizzaPieSection(context, loyalty.points, pizzaSections)
    }

    private fun setupAvailablePizzaPieSection(
        context: Context,
        loyalty: DigitalWalletLoyaltyVO,
        pizzaSections: Pair<View, View>
    ) {
        itemView.findViewById<TextView>(R.id.dw_available_pizzas_tv).let { availablePizzas ->
            pizzaSections.asAvailablePizzaSection()

            availablePizzas.visibility = View.VISIBLE
            availablePizzas.text = loyalty.availablePizzas.toString()

            // getQuantityString picks the plural form from availablePizzas, so 1 and 2 can get
            // different wording under the locale's plural rules.
            itemView.findViewById<TextView>(R.id.dw_loyalty_free_pizza_title_tv).let { pizzaTitle ->
                pizzaTitle.text =
                    context.resources.getQuantityString(
                        R.plurals.digital_wallet_loyalty_free_pizza_title,
                        loyalty.availablePizzas
                    )
            }
        }
    }

    private fun Pair<View, View>.asAvailablePizzaSection() {
        first.visibility = View.VISIBLE
        second.visibility = View.GONE
    }

    private fun setupUnavailablePizzaPieSection(
        context: Context,
        points: Int,
        pizzaSections: Pair<View, View>
    ) {
        pizzaSections.asUnavailablePizzaSection()
        // Hides the pizza count, which the available branch may have shown on a recycled card.
        itemView.findViewById<TextView>(R.id.dw_available_pizzas_tv).visibility = View.GONE

        // The thresholds are checked from loyalty_pie_50 down, and the first one that points
        // reaches picks the image. For example, points that meet loyalty_pie_30 but not
        // loyalty_pie_40 show img_widget_pie_30. Points below loyalty_pie_10 show
        // img_widget_pie_00.
        itemView.findViewById<ImageView>(R.id.dw_loyalty_pie_iv)
            .setImageResource(
                when {
                    points >= context.resources.getInteger(R.integer.loyalty_pie_50) ->
                        R.drawable.img_widget_pie_50
                    points >= context.resources.getInteger(R.integer.loyalty_pie_40) ->
                        R.drawable.img_widget_pie_40
                    points >= context.resources.getInteger(R.integer.loyalty_pie_30) ->
                        R.drawable.img_widget_pie_30
                    points >= context.resources.getInteger(R.integer.loyalty_pie_20) ->
                        R.drawable.img_widget_pie_20
                    points >= context.resources.getInteger(R.integer.loyalty_pie_10) ->
                        R.drawable.img_widget_pie_10
                    else -> R.drawable.img_widget_pie_00
                }
            )
    }

    companion object {
        private fun onClaimPointsClick(loyalty: DigitalWalletLoyaltyVO) {
            loyalty.onClaimPointsClick()
        }

        /**
         * Calls onClick without checking enabled and leaves that gate to the Button's own enabled
         * state.
         */
        private fun onRedeemButtonClick(offerButton: DigitalWalletOfferButtonVO) {
            offerButton.onClick()
        }

        /**
         * The card-tap path checks enabled itself, because the item view is not disabled when the
         * offer is.
         */
        private fun onEnabledOfferClick(offerButton: DigitalWalletOfferButtonVO) {
            if (offerButton.enabled) {
                offerButton.onClick()
            }
        }
    }
}
