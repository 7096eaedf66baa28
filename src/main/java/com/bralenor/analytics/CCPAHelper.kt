/*
 * Puts analytics setup and Button attribution behind the CCPA opt-out flag, which is read from
 * preferences on each call. Setup for an opted-out customer only runs the Facebook processor's
 * disabled setup. Otherwise it sets up the Facebook, Branch and Firebase components. Each Button
 * function does nothing, or returns null, while the customer is opted out, so a change to the flag
 * affects later Button calls but not setup that has already run.
 */
package com.bralenor.analytics

import android.app.Application
import android.content.Context
import android.content.Intent
import com.bralenor.analytics.facebook.FacebookAnalyticsProcessor
import com.bralenor.analytics.firebase.FirebaseHelper
import com.bralenor.helper.PreferenceProvider
import com.usebutton.merchant.ButtonMerchant

fun ccpaAppLevelAnalyticsSetUp(application: Application) {
    if (PreferenceProvider.getPreferencesHelper().isCCPACustomerOptedOut) {
        FacebookAnalyticsProcessor().setUpDisabled()
    } else {
        // New processor instances are made on every call, so calling this twice registers Branch
        // with AnalyticsManager twice.
        FacebookAnalyticsProcessor().setUp(application)
        BranchAnalyticsProcessor().setUp(application)
        FirebaseLogger().setUp()
        FirebaseHelper.getInstance().setup(application)
    }
}

fun ccpaButtonMerchantTrackIntent(context: Context, intent: Intent, listener: ButtonMerchant.PostInstallIntentListener) {
    if (!PreferenceProvider.getPreferencesHelper().isCCPACustomerOptedOut) {
        // The link's btn_ref is kept as the attribution token; the deferred deep link (checked once,
        // within 12 hours of install) answers the listener.
        ButtonMerchant.trackIncomingIntent(context, intent)
        ButtonMerchant.handlePostInstallIntent(context, listener)
    }
}

fun ccpaButtonMerchantTrackOrder(context: Context, order: ButtonMerchant.Order, userActivityListener: ButtonMerchant.UserActivityListener?) {
    if (!PreferenceProvider.getPreferencesHelper().isCCPACustomerOptedOut) {
        ButtonMerchant.trackOrder(context, order, userActivityListener)
    }
}

/**
 * Null means either opted out or no token from ButtonMerchant; callers cannot tell which.
 */
fun ccpaGetButtonMerchantAttributionToken(context: Context): String? {
    return if (!PreferenceProvider.getPreferencesHelper().isCCPACustomerOptedOut) {
        ButtonMerchant.getAttributionToken(context)
    } else null
}
