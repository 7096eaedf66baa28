@file:JvmName("ActivityHelperKt")

package com.bralenor.common.kt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import com.bralenor.MobileAppSession
import com.bralenor.loadingscreen.InitialLaunchActivity
import com.bralenor.android.sdk.common.ConnectionUtilProvider
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.utils.CustomerUtil

/**
 * Restarts the app at the loading screen, closing every screen above it.
 */
fun navigateToInitialLaunchWithClearTask(activity: Activity?) {
    activity ?: return
    activity.startActivity(
        Intent(activity, InitialLaunchActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )
    activity.finish()
}

@JvmName("navigateToInitialLaunchWithClearTaskFrom")
fun Activity.navigateToInitialLaunchWithClearTask() = navigateToInitialLaunchWithClearTask(this)

/**
 * The ordering session timed out: the customer's details and any pending deep link are dropped,
 * the screen is told, and the app starts again at the loading screen.
 */
fun handleOnSessionTimeOut(activity: Activity, session: MobileAppSession?, onSessionTimedOut: () -> Unit) {
    session?.let { CustomerUtil.clearCustomerDetails(it) }
    DeepLinkManager.getInstance().clearActionList()
    onSessionTimedOut()
    navigateToInitialLaunchWithClearTask(activity)
}

/** Whether the device has a network connection, as App's ConnectionUtil reads it. */
fun isDeviceConnectedToActiveNetwork(context: Context): Boolean =
    ConnectionUtilProvider.getInstance().connectionUtil.isNetworkAvailable(context)

/** Hides the soft keyboard if a view of the activity has it. */
fun dismissSoftKeyBordIfAny(activity: Activity?) {
    val view = activity?.currentFocus ?: return
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("dismissSoftKeyBordIfAnyFrom")
fun Activity.dismissSoftKeyBordIfAny() = dismissSoftKeyBordIfAny(this)

/** Calls the number (the CALL_PHONE permission is granted by then). */
fun startImplicitIntentToMakePhoneCall(activity: Activity, phoneNumber: String?) {
    activity.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.orEmpty())))
}
