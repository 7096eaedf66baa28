/*
 * Shows a carryout payment notice that depends on whether the lobby is open. onAfterViews does
 * nothing, so the title stays at its layout default until bind is called.
 */
package com.bralenor.views.checkout

import android.content.Context
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.TextView

class CarryOutContactlessView(
    context: Context
) :
    BaseLinearLayout(context) {

    override fun getLayoutId() = R.layout.view_contactless_carryout

    override fun onAfterViews() = Unit

    fun bind(isLobbyOpen:Boolean) {
       val carryoutDisabledPayment = getViewById<TextView>(R.id.view_contactless_carryout_tv_title)
        carryoutDisabledPayment.text = if(isLobbyOpen) {
            getString(R.string.carryout_lobby_open_payment)
        }else{
            // The closed-lobby message uses getText so styled spans in that resource survive,
            // while the open message is loaded as a plain string.
            carryoutDisabledPayment.context.getText(R.string.carryout_lobby_closed_payment)
        }

    }

}
