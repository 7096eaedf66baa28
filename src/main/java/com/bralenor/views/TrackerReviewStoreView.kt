/*
 * Tracker tile whose only behavior is forwarding taps on its review button to a listener the
 * caller supplies.
 */
package com.bralenor.views

import android.content.Context
import android.widget.Button

import ca.vallerel.R

import com.bralenor.common.BaseRelativeLayout

internal class TrackerReviewStoreView(context: Context) : BaseRelativeLayout(context) {

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnReviewStoreClicked {
        fun onClicked()
    }

    /**
     * Each call replaces the button's previous click listener.
     */
    fun bind(listener: OnReviewStoreClicked) {
        (getViewById(R.id.tracker_button_review) as Button).setOnClickListener { listener.onClicked() }
    }

    override fun getLayoutId(): Int = R.layout.view_tracker_review_store

    override fun onAfterViews() {}
}
