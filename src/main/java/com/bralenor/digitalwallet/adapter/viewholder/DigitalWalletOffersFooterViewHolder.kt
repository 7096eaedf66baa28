/*
 * Inflates the static offers footer layout as a list row; there is no bind step, so the row shows
 * as inflated.
 */
package com.bralenor.digitalwallet.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R

class DigitalWalletOffersFooterViewHolder(
    context: Context,
    parent: ViewGroup,
) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_offer_footer, parent, false))
