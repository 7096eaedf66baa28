/*
 * Shows a checkbox row where tapping the whole container toggles the box and rewrites the prompt
 * text to match. Callers read the result through isChecked.
 */
package com.bralenor.views.checkout

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout

class AdaOptInView
@JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : BaseLinearLayout(context, attributeSet) {
    // The lookup is lazy, so it runs on first use after inflation, and the click handler and
    // isChecked share the same view.
    private val adaOptInCheckBox by lazy {
        getViewById<CheckBox>(R.id.checkout_ada_opt_in_cb)
    }

    override fun getLayoutId() = R.layout.view_checkout_ada_opt_in
    override fun onAfterViews() {
        val tvAsk = getViewById<TextView>(R.id.checkout_ada_opt_in_tv_ask)
        // The toggle is driven by clicks on the container, not the box itself. The checked state
        // and the prompt change together so they stay in step.
        getViewById<RelativeLayout>(R.id.checkout_ada_opt_in_container).setOnClickListener {
            if (adaOptInCheckBox.isChecked) {
                adaOptInCheckBox.isChecked = false
                tvAsk.text = getString(R.string.pie_pass_pickup_checkbox_unchecked)

            } else {
                adaOptInCheckBox.isChecked = true
                // When checked, the prompt keeps the unchecked text and adds the checked text on a
                // new line beneath it.
                tvAsk.text = getString(R.string.pie_pass_pickup_checkbox_unchecked) + "\n" + getString(
                    R.string.pie_pass_pickup_checkbox_checked
                )
            }
        }
    }

    fun isChecked(): Boolean {
        return adaOptInCheckBox.isChecked
    }
}
