/*
 * Binds an offer into the emergency pizza card through view binding, copying its four texts and
 * wiring the terms link and the claim button. The claim button gets a listener only for an
 * Available offer, and that listener disables itself after the first tap.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.digitalwallet.model.offer.Available
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferVO
import com.bralenor.dsl.extension.vibrateContinuous
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewInvisible
import com.bralenor.views.custom.FontUtil
import ui.binding.DigitalWalletEmergencyPizzaCardBinding

internal class DigitalWalletEmergencyPizzaCardViewHolder(private val binding: DigitalWalletEmergencyPizzaCardBinding):
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Captured once from the binding root so the claim listener can vibrate the device without
     * going back through the binding.
     */
    private val context: Context = binding.root.context
    fun bind(offer: DigitalWalletOfferVO) {
        binding.apply {
            header.text = offer.header
            offerDescription.text = offer.offerDescription
            availability.text = offer.availability
            restrictions.text = offer.restrictions
            // hiddenView keeps its layout space while invisible; goneView below gives up its
            // space.
            hiddenView.setViewInvisible()
            termsView.setOnClickListener { _ ->
                val emgLinkTnC = root.context.resources.getString(R.string.emg_url_terms_and_conditions)
                // The terms address comes from string resources and opens in whatever activity
                // handles ACTION_VIEW for that URI.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(emgLinkTnC))
                binding.root.context.startActivity(intent)
            }
            goneView.setViewGone()
            // Any other state clears the listener, so a recycled holder cannot keep the claim
            // action of an earlier Available offer.
            if (offer.offerState is Available) {
                claimButton.setOnClickListener(getClaimFreePizzaListener(offer))
            } else {
                claimButton.setOnClickListener(null)
            }
        }
        FontUtil.applyDominosFont(binding.root)
    }

    private fun getClaimFreePizzaListener(offer: DigitalWalletOfferVO): View.OnClickListener {
        return View.OnClickListener { v ->
            offer.offerButton?.onClick?.invoke()
            // Removing the listener from the clicked view means a second tap does nothing, so the
            // claim callback runs at most once per bind; a null button or callback still removes
            // the listener and vibrates.
            v.setOnClickListener(null)
            context.vibrateContinuous()
        }
    }
}
