package com.bralenor.tracker.main

import com.bralenor.dialogs.LoginDialogFragment

/**
 * Login asked for by the emergency-pizza offer. After a login the offer is claimed when
 * [claimOffer] is set; otherwise the customer is asked to activate loyalty first, which then
 * claims it.
 */
internal class PopUpLoginListener(
    private val claimOffer: Boolean,
    private val delegate: PlaceOrderFeaturesDelegate
) : LoginDialogFragment.OnActionListener {

    override fun onLoginSuccess() {
        if (claimOffer) {
            delegate.claimEmergencyPizza()
        } else {
            delegate.showActivateLoyalty()
        }
    }

    override fun onLoginFailed() {
        delegate.showLoginFailure()
    }

    override fun onCanceled() {}

    override fun onSignOut() {}

    override fun onContinueAsGuest() {}
}
