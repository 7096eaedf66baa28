/*
 * Shows an opt-out checkbox that, once ticked, tells a listener and then unticks itself. Otherwise
 * it hides the checkbox and shows an opted-out label in its place. bind must run after
 * onAfterViews has looked up the checkbox.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible

class StJudeOptOutView(
    context: Context,
    attributeSet: AttributeSet
) : BaseLinearLayout(context, attributeSet) {

    interface StJudeOptOutListener {
        fun optOutAlwaysRoundUp(view: StJudeOptOutView)
    }

    private lateinit var cbOptOut: AppCompatCheckBox

    override fun getLayoutId() = R.layout.view_st_jude_opt_out

    override fun onAfterViews() {
        cbOptOut = getViewById(R.id.st_jude_opt_out_cb_opt_out)
    }

    fun bind(showCheckbox: Boolean, listener: StJudeOptOutListener) {
        if (showCheckbox) {
            // The box is reset to false after the listener is told, so it acts as a one-shot
            // button. The reset calls this listener again with isChecked false, which the check
            // ignores.
            cbOptOut.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    listener.optOutAlwaysRoundUp(this)
                    cbOptOut.isChecked = false
                }
            }
        } else {
            hideCheckbox()
        }
    }

    fun hideCheckbox() {
        cbOptOut.setViewGone()
        getViewById<TextView>(R.id.st_jude_opt_out_tv_opted_out).setViewVisible()
    }
}
