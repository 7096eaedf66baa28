package com.bralenor.views

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import ca.vallerel.R

import com.bralenor.common.BaseLinearLayout
import com.bralenor.loyalty.datasource.dto.OfferToDisplay

/**
 * The emergency-pizza tile on the tracker: the offer with its claim button, and after the claim
 * (or an auto-claimed order) the way to the wallet where the offer now sits.
 */
class EmergencyPizzaView(context: Context) : BaseLinearLayout(context) {

    interface EmergencyPizzaListener {
        fun claimEmergencyPizzaOffer(offerToDisplay: OfferToDisplay)
        fun goToDigitalWallet()
    }

    private var listener: EmergencyPizzaListener? = null

    override fun getLayoutId(): Int = R.layout.view_emergency_pizza_offer

    override fun onAfterViews() {
        getViewById<Button>(R.id.view_emergency_pizza_bt_wallet).setOnClickListener { listener?.goToDigitalWallet() }
    }

    fun bind(listener: EmergencyPizzaListener, offerToDisplay: OfferToDisplay) {
        this.listener = listener
        offerToDisplay.description?.let { getViewById<TextView>(R.id.view_emergency_pizza_tv_description).text = it }
        getViewById<Button>(R.id.view_emergency_pizza_bt_claim).apply {
            visibility = View.VISIBLE
            setOnClickListener { listener.claimEmergencyPizzaOffer(offerToDisplay) }
        }
        getViewById<Button>(R.id.view_emergency_pizza_bt_wallet).visibility = View.GONE
    }

    /** The offer was claimed: it now waits in the wallet. */
    fun setupPostClaim() {
        getViewById<TextView>(R.id.view_emergency_pizza_tv_title).setText(R.string.emergency_pizza_tile_claimed_title)
        getViewById<TextView>(R.id.view_emergency_pizza_tv_description).setText(R.string.emergency_pizza_tile_claimed_description)
        getViewById<Button>(R.id.view_emergency_pizza_bt_claim).visibility = View.GONE
        getViewById<Button>(R.id.view_emergency_pizza_bt_wallet).visibility = View.VISIBLE
    }

    /** The order claimed the offer by itself. */
    fun setupAutoClaim(listener: EmergencyPizzaListener) {
        this.listener = listener
        setupPostClaim()
    }
}
