package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import ca.vallerel.R

import com.bralenor.common.BaseLinearLayout

/**
 * The store's carside parking instructions, declared in the drive-up layouts; hidden when the
 * store has none.
 */
class ParkingInstructionsView(context: Context, attributeSet: AttributeSet) : BaseLinearLayout(context, attributeSet) {

    override fun getLayoutId(): Int = R.layout.parking_instructions_view

    override fun onAfterViews() {}

    fun bind(instructions: String?) {
        if (instructions.isNullOrBlank()) {
            visibility = View.GONE
            return
        }
        getViewById<TextView>(R.id.parking_instructions_view_tv_text).text = instructions
        visibility = View.VISIBLE
    }
}
