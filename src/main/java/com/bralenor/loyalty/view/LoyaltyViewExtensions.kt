/*
 * Context extensions that each send one analytics event and then open a loyalty screen: profile
 * creation, the terms page or sign-in. Each one records the event before it navigates.
 */
package com.bralenor.loyalty.view

import android.content.Context
import com.bralenor.MobileAppSession
import com.bralenor.activities.CreateProfileActivity
import com.bralenor.activities.LoginActivity
import com.bralenor.activities.TextWebActivity
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.utils.ConfigUtil
import com.bralenor.utils.CustomerUtil

fun Context.navigateToCreateProfile() {
    Analytics.trackEvent(
            Analytics.Builder(
                    "Rewards Learn More Interstitial Anonymous",
                    "Rewards Enroll",
                    "Tap")
                    .build())
    startActivity(CreateProfileActivity.getCreateProfileActivityIntent(this, false, true, "LoyaltyBanner", null, false))
}

/**
 * Only the analytics label depends on whether the session's customer is profiled; both branches
 * then open the same terms page.
 */
fun Context.navigateToTerms(session: MobileAppSession) {
    if (CustomerUtil.isProfiledCustomer(session)) {
        Analytics.trackEvent(
                "Rewards Learn More Interstitial Logged In",
                "Rewards Terms and Conditions",
                "Link",
                "Tap",
                "None")
    } else {
        Analytics.trackEvent(
                "Rewards Learn More Interstitial Anonymous",
                "Rewards Terms and Conditions",
                "Link",
                "Tap",
                "None")
    }

    // The terms address comes from the session's application configuration and is localized before
    // TextWebActivity opens it.
    TextWebActivity.openActivity(this, HttpUtil.getLocalizedUrl(ConfigUtil.getLoyaltyTC(session.applicationConfiguration)))
}

/**
 * Logs the anonymous interstitial label unconditionally, unlike navigateToTerms, and then starts
 * the login screen.
 */
fun Context.signInToJoinLoyalty() {
    Analytics.trackEvent(
            "Rewards Learn More Interstitial Anonymous",
            "Rewards Sign in to activate",
            "Link",
            "Tap",
            "None")
    startActivity(LoginActivity.getLoginActivityIntent(this, false, true, true, "LoyaltyBanner"))
}
