/*
 * Binds one wallet option row. Title and description are Context-receiver lambdas evaluated
 * against the holder's Context at bind time, so their text can come from resources, and a tap
 * anywhere on the row runs the option's onClick.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.digitalwallet.model.option.DigitalWalletOptionVO

class DigitalWalletOptionViewHolder(private val context: Context, viewGroup: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_digital_wallet_option, viewGroup, false)) {

    fun bind(option: DigitalWalletOptionVO) {
        with(context) {
            setupTitle(this, option.title)
            setupDescription(this, option.description)
            setupClick(option.onClick)
        }
    }

    /**
     * A View holds one click listener, so each bind replaces the listener left by the previous
     * option.
     */
    private fun setupClick(onClick: () -> Unit) {
        itemView.setOnClickListener {
            onClick()
        }
    }

    /**
     * The description lambda runs with the Context as receiver on every bind, so its string is
     * rebuilt each time.
     */
    private fun setupDescription(context: Context, description: Context.() -> String) {
        itemView.findViewById<TextView>(R.id.dw_option_description_tv).apply {
            text = description(context)
        }
    }

    private fun setupTitle(context: Context, title: Context.() -> String) {
        // The title view is the app's custom TextView, so the lookup uses that type instead of the
        // platform one.
        itemView.findViewById<com.bralenor.views.custom.TextView>(R.id.dw_option_title_tv).apply {
            text = title(context)
        }
    }
}
