/*
 * Binds a welcome banner row: the banner's title and description are functions of a context,
 * called with the holder's context on each bind and written into the two text views of the
 * inflated layout.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.digitalwallet.model.welcomebanner.DigitalWalletWelcomeBannerVO

class DigitalWalletWelcomeBannerViewHolder(private val context: Context, viewGroup: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.view_digital_wallet_welcome_banner, viewGroup, false)
    ) {
    private fun bindTitle(welcomeBanner: DigitalWalletWelcomeBannerVO, context: Context) {
        itemView.findViewById<com.bralenor.views.custom.TextView>(R.id.tv_digital_wallet_welcome_banner_title).apply {
            // The title view is looked up as the app's custom TextView class rather than the
            // platform one used for the description.
            text = welcomeBanner.title(context)
        }
    }

    private fun bindDescription(welcomeBanner: DigitalWalletWelcomeBannerVO, context: Context) {
        itemView.findViewById<TextView>(R.id.tv_digital_wallet_welcome_banner_description).apply {
            text = welcomeBanner.description(context)
        }
    }

    fun bind(welcomeBanner: DigitalWalletWelcomeBannerVO) {
        bindTitle(welcomeBanner, context)
        bindDescription(welcomeBanner, context)
    }

}
