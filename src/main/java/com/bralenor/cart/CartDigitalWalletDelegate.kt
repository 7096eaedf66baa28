package com.bralenor.cart

import android.view.View
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.digitalwallet.presentation.DigitalWalletActivity
import com.bralenor.utils.setViewVisible

/**
 * Shows the wallet button in the cart header once the view model reports that the customer has a
 * digital wallet, and opens the wallet on a tap.
 */
class CartDigitalWalletDelegate(private val activity: CartMainActivity) {

    private val walletButton: View = activity.findViewById(R.id.cart_main_ib_digital_wallet)

    init {
        activity.viewModel.digitalWalletExperience.observe(activity) { hasWallet ->
            if (hasWallet == true) {
                walletButton.setViewVisible()
                walletButton.setOnClickListener { onDigitalWalletClick() }
            }
        }
        activity.viewModel.fetchDigitalWalletExperience(activity.session)
    }

    private fun onDigitalWalletClick() {
        Analytics.trackEvent(Analytics.Builder("Cart", "Digital Wallet", "Tap").build())
        DigitalWalletActivity.startDigitalWalletActivity(activity)
    }
}
