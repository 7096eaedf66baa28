/*
 * Fills the store address line and call button from the values passed to bind. The click only runs
 * the caller's callback, so what a tap does is decided outside this view.
 */
package com.bralenor.views

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import ca.vallerel.R

import com.bralenor.common.BaseLinearLayout

/**
 * The store's address on the tracker with a button that calls the store.
 */
class TrackerStoreAddressView(context: Context) : BaseLinearLayout(context) {

    override fun getLayoutId(): Int = R.layout.view_tracker_store_address

    override fun onAfterViews() {}

    fun bind(address: String?, phoneNumber: String?, onCallClicked: () -> Unit) {
        // Line breaks are joined into one line, e.g. "12 Main St\nToronto" shows as "12 Main St,
        // Toronto"; a null address leaves the text empty.
        getViewById<TextView>(R.id.view_tracker_store_address_tv_address).text = address?.replace("\n", ", ")
        getViewById<Button>(R.id.view_tracker_store_address_bt_call).apply {
            // A null, empty or whitespace-only number hides the button, so no tap can reach the
            // callback.
            visibility = if (phoneNumber.isNullOrBlank()) View.GONE else View.VISIBLE
            text = context.getString(R.string.tracker_call_store, phoneNumber)
            setOnClickListener { onCallClicked() }
        }
    }
}
