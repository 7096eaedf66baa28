/*
 * Feeds a fixed product list to a RecyclerView, with one LoyaltyProductViewHolder per row.
 */
package com.bralenor.loyalty.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.loyalty.model.LoyaltyProduct

class LoyaltyProductsAdapter(private val context: Context,
                             private val products: List<LoyaltyProduct>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LoyaltyProductViewHolder(context, parent)
    }

    /**
     * The cast holds because onCreateViewHolder only ever builds LoyaltyProductViewHolder;
     * position indexes straight into products.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LoyaltyProductViewHolder).bind(products[position])
    }
}
