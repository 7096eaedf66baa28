package com.bralenor.analytics

import app.runtime.p_2
import android.app.Application
import android.content.Context
import android.content.Intent
import c7.f_2
import com.bralenor.analytics.facebook.FacebookAnalyticsProcessor
import com.bralenor.analytics.firebase.FirebaseHelper
import com.bralenor.helper.PreferenceProvider
import app.dominos.multi.t_2
import io.branch.referral.w_2
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import app.core2.a_2
import td.s_2
import wf.h_2
import wf.i_2
import wf.j_2
import wf.n_2
import wf.o_2

fun ccpaAppLevelAnalyticsSetUp(application: Application) {
    // Opted-out customers get Facebook in disabled mode, and Branch, Firebase and the merchant
    // config are never set up.
    if (PreferenceProvider.getPreferencesHelper().isCCPACustomerOptedOut) {
        FacebookAnalyticsProcessor().setUpDisabled()
    } else {
        FacebookAnalyticsProcessor().setUp(application)
        val merchantConfig = wf.b_2.a(application)
        // This is the value later read back as config.d. If it is null, the tracking functions
        // below stop early.
        merchantConfig.d = BUTTON_ID
        BranchAnalyticsProcessor().setUp(application)
        FirebaseLogger().setUp()
        FirebaseHelper.getInstance().setup(application)
    }
}

fun ccpaButtonMerchantTrackIntent(context: Context,intent: Intent, listener: j_2) {
    // Every function here does nothing when the customer has opted out. The token getter returns
    // null instead.
    if (!PreferenceProvider.getPreferencesHelper().isCCPACustomerOptedOut) {
        val buttonMerchant = wf.b_2.a
        val merchantConfig = wf.b_2.a(context)
        intent.data?.let {
            buttonMerchant.q(merchantConfig, it.getQueryParameter("btn_ref"))
        }
        val config = wf.b_2.a(context)
        val packageInfoProvider = wf.b_2.b(context)
        // w_2.b is created on the first call and reused afterwards.
        if (w_2.b == null) {
            w_2.b = w_2()
        }
        val deviceInfo = w_2.b
        val packageName = context.packageName
        val callbackExecutor = buttonMerchant.c as f_2
        val applicationId = config.d as String?
        val storage = config.b as t_2
        // Without an application id, the listener is answered through callbackExecutor and no
        // deep-link check runs.
        if (applicationId == null) {
            callbackExecutor.execute(p_2(listener, 24))
            return
        }
        // The deferred deep link is checked only once, and only within 12 hours of install
        val packageInfo = packageInfoProvider.a()
        // For example, with an install at 10:00 the check is allowed until 22:00. A null
        // packageInfo also allows it.
        if (packageInfo == null ||
            TimeUnit.HOURS.toMillis(12L) + packageInfo.firstInstallTime >= System.currentTimeMillis()
        ) {
            if (!storage.a.getBoolean("btn_checked_deferred_deep_link", false)) {
                // The flag is written before the task is submitted, so a failed or interrupted
                // check is never retried. Later calls fall through to the callback at the end.
                storage.a.edit().putBoolean("btn_checked_deferred_deep_link", true).apply()
                val deepLinkListener = a_2(buttonMerchant, packageName, config, listener)
                val deepLinkTask = h_2(
                    config.a as s_2,
                    packageInfoProvider,
                    deviceInfo,
                    config.d as String?,
                    deepLinkListener
                )
                (config.c as ExecutorService).submit(deepLinkTask)
                // This return skips the final callback, and deepLinkListener answers the listener
                // instead.
                return
            }
        }
        callbackExecutor.execute(p_2(listener, 25))
    }
}

fun ccpaButtonMerchantTrackOrder(context: Context,order: i_2,userActivityListener: n_2?){
    if(!PreferenceProvider.getPreferencesHelper().isCCPACustomerOptedOut) {
        val buttonMerchant = wf.b_2.a
        val config = wf.b_2.a(context)
        val packageInfoProvider = wf.b_2.b(context)
        val applicationId = config.d as String?
        if (applicationId == null) {
            // With no application id, the order is not sent. A callback runs only when a listener
            // was passed.
            if (userActivityListener != null) {
                (buttonMerchant.c as f_2).execute(p_2(23))
            }
        } else {
            (config.c as ExecutorService).submit(
                o_2(
                    jj.b_2(),
                    config.a as s_2,
                    applicationId,
                    (config.b as t_2).a.getString("btn_source_token", null),
                    packageInfoProvider,
                    order
                )
            )
        }
    }
}

/**
 * This returns null both for opted-out customers and when no token has been stored.
 */
fun ccpaGetButtonMerchantAttributionToken(context: Context): String? {
    return if (!PreferenceProvider.getPreferencesHelper().isCCPACustomerOptedOut) {
        (wf.b_2.a(context).b as t_2).a.getString("btn_source_token", null)
    } else null
}
private const val BUTTON_ID="YOUR_BUTTON_APP_ID"
