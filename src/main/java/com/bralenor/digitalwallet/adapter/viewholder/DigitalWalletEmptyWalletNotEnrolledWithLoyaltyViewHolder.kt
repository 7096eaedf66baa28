/*
 * Binds the empty-wallet card that offers loyalty enrollment, filling it from a
 * DigitalWalletEmptyWalletLoyaltyEnrollmentVO. The layout is inflated once in the constructor, and
 * each bind fills the description, then the image, then the action button. Every view is looked up
 * from itemView through viewOf. The configured Button is returned to the caller, and its click
 * goes to the empty wallet's button onClick.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import ca.vallerel.R

import com.bralenor.digitalwallet.model.emptywallet.DigitalWalletEmptyWalletLoyaltyEnrollmentVO
import com.bralenor.digitalwallet.model.emptywallet.DigitalWalletEmptyWalletVO
import com.bralenor.views.custom.FontUtil

/**
 * Keeps the construction context for inflating the card and for resolving text and drawables on
 * every bind.
 */
class DigitalWalletEmptyWalletNotEnrolledWithLoyaltyViewHolder(
    private val context: Context,
    viewGroup: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(context)
        .inflate(
            R.layout.view_digital_wallet_empty_wallet_not_enrolled_in_loyalty_card,
            viewGroup, false
        )
) {
    /**
     * Sets the button up last and returns the same Button instance that was found in itemView.
     */
    fun bind(wallet: DigitalWalletEmptyWalletLoyaltyEnrollmentVO): Button {
        val context = context
        setupDescription(wallet.emptyWallet, context)
        setupImage(wallet, context)
        return setupButton(wallet.emptyWallet, context)
    }

    private fun setupButton(
        emptyWallet: DigitalWalletEmptyWalletVO,
        context: Context
    ): Button = viewOf<Button>(R.id.dw_offer_card_bt_action).let { button ->
        FontUtil.applyDominosFont(button)
        button.isEnabled = emptyWallet.button.enabled
        button.text = emptyWallet.button.title(context)
        // Replacing the listener on each bind keeps a recycled holder from firing the previous
        // item's action.
        button.setOnClickListener { onEmptyWalletButtonClick(emptyWallet) }
        button
    }

    private fun setupImage(
        wallet: DigitalWalletEmptyWalletLoyaltyEnrollmentVO,
        context: Context
    ) {
        viewOf<ImageView>(R.id.dw_description_iv).setImageDrawable(wallet.image(context))
    }

    private fun setupDescription(
        emptyWallet: DigitalWalletEmptyWalletVO,
        context: Context
    ) {
        // FROM_HTML_MODE_LEGACY turns markup in the description string into styled text.
        viewOf<TextView>(R.id.dw_body_card_tv_description).text =
            HtmlCompat.fromHtml(emptyWallet.description(context), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * T is inferred at the call site, so asking for the wrong view type fails when the result is
     * assigned.
     */
    private fun <T : View> viewOf(id: Int): T = itemView.findViewById(id)

    companion object {
        // Lives in the companion so the listener lambda only forwards to the VO and holds no other
        // state of its own.
        private fun onEmptyWalletButtonClick(emptyWallet: DigitalWalletEmptyWalletVO) {
            emptyWallet.button.onClick()
        }
    }
}
