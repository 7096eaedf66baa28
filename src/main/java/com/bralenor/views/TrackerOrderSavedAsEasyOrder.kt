/*
 * Shows a static tracker tile from its layout; onAfterViews is empty because nothing is bound or
 * restyled.
 */
package com.bralenor.views

import android.content.Context

import ca.vallerel.R

import com.bralenor.common.BaseLinearLayout

class TrackerOrderSavedAsEasyOrder(
    context: Context
) : BaseLinearLayout(context) {


    override fun getLayoutId(): Int = R.layout.view_tracker_saved_as_easy_order

    override fun onAfterViews() {}
}
