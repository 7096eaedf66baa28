package com.bralenor.adapters

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Spinner adapter of the order-timing dates or times, shown as the list holds them; the list is
 * refilled in place and the adapter told with notifyDataSetChanged.
 */
class DateTimeAdapter(context: Context, items: List<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
