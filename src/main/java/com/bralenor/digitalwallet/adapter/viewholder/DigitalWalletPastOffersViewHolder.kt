/*
 * Renders one list item holding a title and a collapsible card for each past offer. On every bind
 * it sets the title, then inflates a new card for each offer in list order into the emptied
 * container. Each card's header shows the offer's uppercased title, its state's title and, for
 * redeemed, expired or earned states, that state's date, all in one colour and font. Cards after
 * the first get a top margin, and any accessibility order the offer carries is applied to its
 * card.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.digitalwallet.adapter.accessibility.AccessibilityViewRoot
import com.bralenor.digitalwallet.adapter.accessibility.orderIn
import com.bralenor.digitalwallet.components.CollapsibleCardView
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.digitalwallet.model.offer.Earned
import com.bralenor.digitalwallet.model.offer.Expired
import com.bralenor.digitalwallet.model.offer.Redeemed
import com.bralenor.views.custom.FontUtil
import java.util.Locale

/**
 * The row layout is inflated against the parent for its layout params but not attached, since
 * RecyclerView adds item views itself.
 */
class DigitalWalletPastOffersViewHolder(private val context: Context, viewGroup: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(context).inflate(R.layout.view_digital_wallet_past_offers, viewGroup, false)
) {

    // Converts a dimension resource from pixels to dp
    private fun getDp(@DimenRes dimenId: Int): Int {
        val dimenPx = context.resources.getDimension(dimenId)
        val dpi = context.resources.displayMetrics.density
        return (dimenPx / dpi).toInt()
    }

    private val headerFontIndex: Int = 8
    private var pastOffersFontIndex: Int = 0

    private fun setupTitle(context: Context) {
        itemView.findViewById<TextView>(R.id.dw_past_offers_title_tv)
            .apply {
                text = context.getString(R.string.digital_wallet_past_offers_title)
                FontUtil.applyDominosFont(this.context, headerFontIndex, this)
            }
    }

    private fun setupHeader(header: View, context: Context, offer: DigitalWalletOfferVO) {
        header.findViewById<CollapsibleCardView>(R.id.dw_past_offer_card)
            .apply {
                setupInitialBodyStateBehavior(true)
            }

        header.findViewById<TextView>(R.id.dw_past_offer_card_header_tv_title)
            .apply {
                // Locale.ROOT keeps the uppercasing the same whatever the device locale is; a null
                // headerTitle leaves the text null.
                text = offer.headerTitle?.uppercase(Locale.ROOT)
                setTextColor(ContextCompat.getColor(context, R.color.digital_wallet_past_offers_title))
                FontUtil.applyDominosFont(context, pastOffersFontIndex, this)
            }

        header.findViewById<TextView>(R.id.dw_past_offer_card_header_tv_state)
            .apply {
                // The state's title is a function of the context, resolved here at bind time; a
                // null state or title yields null text.
                text = offer.offerState?.title?.invoke(context)
                setTextColor(ContextCompat.getColor(context, R.color.digital_wallet_past_offers_title))
                FontUtil.applyDominosFont(context, pastOffersFontIndex, this)
            }

        header.findViewById<TextView>(R.id.dw_past_offer_card_header_tv_state_date)
            .apply {
                // Only the three dated states supply a date; a null state or any other state type
                // shows an empty string.
                text = when (val state = offer.offerState) {
                    is Redeemed -> state.date
                    is Expired -> state.date
                    is Earned -> state.date
                    else -> ""
                }
                setTextColor(ContextCompat.getColor(context, R.color.digital_wallet_past_offers_title))
                FontUtil.applyDominosFont(context, pastOffersFontIndex, this)
            }
    }

    private fun setupPastOffers(context: Context, offers: List<DigitalWalletOfferVO>) {
        val cardContainer = itemView.findViewById<LinearLayout>(R.id.dw_past_offers_fl)
        // The container is cleared on every bind, so each bind rebuilds the cards from the given list.
        cardContainer.removeAllViews()
        if (cardContainer.childCount <= 0) {
            offers.withIndex().forEach { (index, offer) ->
                val pastOfferCardView =
                    LayoutInflater.from(context).inflate(R.layout.view_digital_wallet_past_offer_card, null)
                val pastOfferCard = PastOfferCard(pastOfferCardView)
                val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // With three offers, card 0 gets a top margin of 0 and cards 1 and 2 each get the
                // dimension's pixel size, so spacing appears only between cards.
                params.setMargins(0, if (index == 0) 0 else context.resources.getDimensionPixelSize(R.dimen.digital_wallet_past_offer_card_top_dimen), 0, 0)
                setupHeader(pastOfferCard.view, context, offer)
                // Accessibility ordering is set up on the card's own view tree before the card
                // joins the container, and is skipped when the offer has none.
                offer.accessibilityOrder?.let { it.orderIn(AccessibilityViewRoot(pastOfferCard.view)) }
                cardContainer.addView(pastOfferCard.view, params)
            }
        }
    }

    /**
     * The title and the cards are set on every bind.
     */
    fun bind(offer: List<DigitalWalletOfferVO>) {
        setupTitle(context)
        setupPastOffers(context, offer)
    }

}
