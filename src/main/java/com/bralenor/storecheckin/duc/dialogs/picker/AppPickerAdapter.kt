/*
 * Feeds a list of AppData into a RecyclerView. Each row is an AppPickerLayout that shares the
 * click listener and is bound to the entry at its position.
 */
package com.bralenor.storecheckin.duc.dialogs.picker

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

internal class AppPickerAdapter(
    private val listener: AppPickerLayout.AppPickerLayoutListener,
    private val appList: ArrayList<AppData>
) : RecyclerView.Adapter<AppPickerAdapter.AppPickerViewHolder>() {
    override fun getItemCount(): Int = appList.size

    override fun onBindViewHolder(holder: AppPickerViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always creates an AppPickerLayout as the item
        // view.
        val appPickerLayout = holder.itemView as AppPickerLayout
        appPickerLayout.bind(appList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppPickerViewHolder {
        return AppPickerViewHolder(AppPickerLayout(listener, parent.context))
    }

    inner class AppPickerViewHolder(itemView: AppPickerLayout) : RecyclerView.ViewHolder(itemView)
}
