/*
 * Shows order items in a RecyclerView, one row per item, with three texts taken from the order and
 * its store. The caller replaces the whole list through updatedOrderItems, which redraws every
 * row. Tapping a row passes that row's item to the listener given at construction.
 */
package com.bralenor.tracker.phonetracker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.text.DateFormat

import ui.binding.RelativeTextsBinding

internal class PhoneTrackerAdapter(val clickListener: (OrderItem) -> Unit) : RecyclerView.Adapter<PhoneTrackerAdapter.ItemViewHolder>() {

    private val displayList: ArrayList<OrderItem> = ArrayList()

    /**
     * A null or empty list leaves the display empty instead of failing.
     */
    fun updatedOrderItems(newOrderItems: List<OrderItem>?) {
        displayList.clear()
        if (!newOrderItems.isNullOrEmpty())
            displayList.addAll(newOrderItems)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Inflated without a parent, so the row gets no layout params from the RecyclerView.
        return ItemViewHolder(RelativeTextsBinding.inflate(LayoutInflater.from(parent.context)))
    }

    override fun getItemCount(): Int {
        return displayList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(displayList[position])
    }

    internal inner class ItemViewHolder(val binding: RelativeTextsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getContainerView(): View = binding.root

        fun bind(item: OrderItem) {

            item.storeProfile.apply {
                binding.thirdText.text = addressDescription
            }

                item.trackerOrderInfo.apply {
                    binding.firstText.text = orderDescription
                    // The second text is cleared when no take-complete time exists. It uses the
                    // default locale's default date style.
                    binding.secondText.text = orderTakeCompleteTime?.let { DateFormat.getDateInstance().format(it) } ?: ""
                }

            // Set on every bind so that a recycled row reports the item it now shows.
            getContainerView().setOnClickListener {
                clickListener(item)
            }
        }
    }
}
