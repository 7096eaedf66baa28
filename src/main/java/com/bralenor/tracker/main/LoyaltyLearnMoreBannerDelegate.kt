/*
 * Places a loyalty learn-more banner into the tracker activity's frame when the loyalty-products
 * feature flag is on, and sends the banner's taps to the wallet, rewards or sign-up screens. The
 * delegate must be built while the activity can still register result launchers, because the
 * launcher field is registered at construction. Sign-up goes through that launcher, so a
 * successful result re-reads loyalty enrollment and refreshes the banner. Wallet and rewards are
 * started without waiting for a result, and every tap logs an analytics event under the
 * order-confirmation page.
 */
package com.bralenor.tracker.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import ca.vallerel.R
import com.bralenor.activities.CreateProfileActivity
import com.bralenor.activities.ProfileActivity
import com.bralenor.analytics.Analytics
import com.bralenor.config.ConfigKey
import com.bralenor.digitalwallet.presentation.DigitalWalletActivity
import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.factory.Factory
import com.bralenor.loyalty.view.LoyaltyLearnMoreBanner
import com.bralenor.utils.CustomerUtil

class LoyaltyLearnMoreBannerDelegate(val activity: TrackerActivity) : LoyaltyLearnMoreBanner.Listener {

    /**
     * Built lazily, so the view is only created when init finds the flag on; updateView reaches it
     * only after a sign-up the banner itself started.
     */
    private val learnMoreBanner by lazy {
        LoyaltyLearnMoreBanner(activity)
    }

    // Refreshes the banner once the sign-up flow finishes successfully
    private val launcher =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only RESULT_OK refreshes the banner; a cancelled sign-up leaves it as first bound.
            if (it.resultCode == Activity.RESULT_OK) {
                updateView()
            }
        }

    init {
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.LOYALTY_PRODUCTS_FEATURE)) {
            val customerManager = DominosSDK.getManagerFactory().getCustomerManager(activity.session)
            val isProfiledCustomer = CustomerUtil.isProfiledCustomer(activity.session)
            // Enrollment counts only for a profiled customer, so a guest is never shown the
            // loyalty state.
            val isUserLoyalty = isProfiledCustomer && customerManager.isCustomerEnrolledInLoyalty
            val frameLayout = activity.findViewById<FrameLayout>(R.id.tracker_fl_loyalty_learn_more)
            // The frame is made visible only here, so with the flag off it keeps the visibility
            // the layout gives it.
            frameLayout.visibility = View.VISIBLE
            frameLayout.addView(learnMoreBanner)
            learnMoreBanner.bind(this, isUserLoyalty, isProfiledCustomer)
        }
    }

    private fun trackEvent(pageName: String, eventName: String) {
        Analytics.trackEvent(Analytics.Builder().pageName(pageName).eventName(eventName).build())
    }

    private fun updateView() {
        val customerManager = DominosSDK.getManagerFactory().getCustomerManager(activity.session)
        // A refresh passes only the enrollment flag, not the profiled state given to bind.
        learnMoreBanner.updateView(this, customerManager.isCustomerEnrolledInLoyalty)
    }

    override fun navigateToWallet() {
        // Wallet and rewards log the same event name, so analytics cannot tell them apart.
        trackEvent("Order Confirmation", "Learn More")
        val intent = Intent(activity, DigitalWalletActivity::class.java)
        activity.startActivity(intent)
    }

    override fun navigateToRewards() {
        trackEvent("Order Confirmation", "Learn More")
        val intent = ProfileActivity.IntentBuilder(activity)
            .navigateToRewards()
            .build()
        activity.startActivity(intent)
    }

    override fun navigateToSignUp() {
        trackEvent("Order Confirmation", "Join Now")
        val profileIntent = CreateProfileActivity.getCreateProfileActivityIntent(
            activity,
            false,
            true,
            "App_Conf_NonQ",
            null,
            false
        )
        // Launched through the registered launcher rather than startActivity, so the result
        // reaches the callback above.
        launcher.launch(profileIntent)
    }
}
