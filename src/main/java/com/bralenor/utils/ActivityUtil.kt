package com.bralenor.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.bralenor.android.sdk.common.LogUtil

private const val TAG = "ActivityUtil"

/**
 * The system screen of this app's details, where the user grants the permissions the app asked
 * for and was refused.
 */
fun navigateToDeviceSettingsIntent(context: Context): Intent =
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))

/**
 * Opens url in a browser app only: the browser selector keeps this app (and any other app that
 * claims the link) from taking it. Without a browser nothing opens.
 */
fun openOnlyBrowserImplicitIntent(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    intent.selector = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        LogUtil.e(TAG, "No browser to open $url")
    }
}
