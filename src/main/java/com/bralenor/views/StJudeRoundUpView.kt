/*
 * Round-up prompt with a today button and an always button, each forwarding to the listener; the
 * always option's group is shown or removed according to the flag passed to bind.
 */
package com.bralenor.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.Group
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout

/**
 * The AttributeSet constructor lets the view be declared in an XML layout.
 */
class StJudeRoundUpView(context: Context, attributeSet: AttributeSet) : BaseLinearLayout(context, attributeSet) {

    override fun getLayoutId(): Int {
        return R.layout.view_st_jude_round_up
    }

    override fun onAfterViews() {
        // no-op
    }

    fun bind(isAlwaysRoundUpAvailable: Boolean, listener: Listener) {
        getViewById<Button>(R.id.st_jude_round_up_view_bt_round_up_today)
            .setOnClickListener { listener.onRoundUpTodayClicked() }
        getViewById<Button>(R.id.st_jude_round_up_view_bt_round_up_always)
            .setOnClickListener { listener.onAlwaysRoundUpClicked() }
        // GONE rather than INVISIBLE, so the group's referenced views take no space when the
        // always option is unavailable.
        getViewById<Group>(R.id.st_jude_round_up_view_gp_always_round).visibility =
            if (isAlwaysRoundUpAvailable) View.VISIBLE else View.GONE
    }

    interface Listener {
        fun onRoundUpTodayClicked()
        fun onAlwaysRoundUpClicked()
    }
}
