/*
 * A tracker row that shows the given title and an underlined learn-more link; tapping the link
 * hands the bound dialog data back to the listener.
 */
package com.bralenor.tracker.views

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.contactless.dto.DialogData

class ContactLessTrackerView(mContext: Context) : BaseLinearLayout(mContext) {

    override fun getLayoutId(): Int {
        return R.layout.view_contactless_tracker
    }

    override fun onAfterViews() {
        // no-op
    }

    fun bindData(dialogData: DialogData, displayText: String, listener: Listener) {
        findViewById<TextView>(R.id.contactless_tracker_tv_title)
            .text = displayText

        with(findViewById<TextView>(R.id.contactless_tracker_tv_learn_more)) {
            // OR keeps any existing paint flags while adding the underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // Each bindData call replaces the click listener, so the latest dialogData is the one
            // delivered.
            setOnClickListener { listener.onLearnMoreClicked(dialogData) }
        }
    }

    interface Listener {
        fun onLearnMoreClicked(dialogData: DialogData)
    }
}
