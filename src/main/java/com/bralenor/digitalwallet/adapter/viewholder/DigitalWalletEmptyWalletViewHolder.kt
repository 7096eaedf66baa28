/*
 * Fills the empty wallet card from its value object by showing the description and setting up the
 * action button. bind returns that button so the caller can reach it after binding.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.digitalwallet.model.emptywallet.DigitalWalletEmptyWalletVO
import com.bralenor.digitalwallet.model.offer.DigitalWalletOfferButtonVO
import com.bralenor.views.custom.FontUtil

internal class DigitalWalletEmptyWalletViewHolder(private val context: Context, viewGroup: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.view_digital_wallet_empty_wallet_card, viewGroup, false),
    ) {
    fun bind(emptyWalletData: DigitalWalletEmptyWalletVO): Button {
        // The description text is built from the context, so it follows the current resources.
        emptyWalletData.setupDescription(context)
        return emptyWalletData.button.setupButton(context)
    }

    private fun DigitalWalletEmptyWalletVO.setupDescription(context: Context) = with(itemView) {
        findViewById<TextView>(R.id.dw_offer_card_tv_description).apply {
            visibility = View.VISIBLE
            text = this@setupDescription.description(context)
        }
    }

    /**
     * Both the enabled flag and the title come from the button object. The click calls the
     * object's onClick each time it fires, because unlike the claim button this listener is never
     * removed.
     */
    private fun DigitalWalletOfferButtonVO.setupButton(context: Context): Button {
        return itemView.findViewById<Button>(R.id.dw_offer_card_bt_action).apply {
            visibility = View.VISIBLE
            // FontUtil is applied before the text is set, to the button view itself.
            FontUtil.applyDominosFont(this)
            isEnabled = this@setupButton.enabled
            text = title(context)
            setOnClickListener { onClick() }
        }
    }
}
