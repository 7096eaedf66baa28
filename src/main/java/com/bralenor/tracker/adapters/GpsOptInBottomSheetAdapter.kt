/*
 * Shows a list of strings as tappable rows in a RecyclerView. Each holder inflates one row layout,
 * and binding puts the string at that position into the row's text view and hands the same string
 * to the click callback given at construction.
 */
package com.bralenor.tracker.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R

class GpsOptInBottomSheetAdapter(
    private val minutes: List<String>,
    val clickListener: (String) -> Unit
) : RecyclerView.Adapter<GpsOptInBottomSheetAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.view_gps_opt_item, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return minutes.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val minute = minutes[position]
        holder.bind(minute)
    }

    inner class ItemViewHolder(val containerView: View) :
        RecyclerView.ViewHolder(containerView) {
        fun bind(item: String) {
            val optSpTv = containerView.findViewById<TextView>(R.id.opt_sp_tv)
            optSpTv.text = item
            // The listener is set again on every bind, so a recycled row reports the string it now
            // shows, not the one it held before.
            optSpTv.setOnClickListener { clickListener(item) }
        }
    }
}
