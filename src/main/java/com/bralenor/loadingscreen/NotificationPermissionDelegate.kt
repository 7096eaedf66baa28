/*
 * Runs the notification permission flow on Android 13 and later. An explanatory dialog is shown at
 * most once per app version name, then the system permission request runs, with device settings as
 * a fallback. The dialog answer comes back through a fragment result listener under the dialog's
 * request key. A yes stamps requestTime and launches the request, and a no ends the flow. Each
 * branch from the dialog result ends in one onNotificationPermissionFlowDone call. Both launchers
 * are registered in property initializers, so the delegate must be created before the activity
 * reaches STARTED.
 */
package com.bralenor.loadingscreen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.bralenor.dialogs.NotificationsPermissionsDialog
import com.bralenor.helper.PreferenceProvider
import com.bralenor.utils.BuildConfigUtil
import com.bralenor.utils.navigateToDeviceSettingsIntent

class NotificationPermissionDelegate(
    private val activity: HomeActivity,
    private val listener: Listener
) {

    fun interface Listener {
        fun onNotificationPermissionFlowDone()
    }

    /**
     * Time in milliseconds when the permission request was launched. A denial arriving within 500
     * ms of it sends the user to device settings.
     */
    private var requestTime = 0L

    private val launcher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { onPermissionResult(it) }

    private val settingsLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onSettingsResult(it) }

    /**
     * Returns true only when the dialog was shown and the caller should wait for the listener. On
     * false nothing is shown and the listener is never called.
     */
    fun showingNotificationPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val appVersion = BuildConfigUtil.getVersionName()
            // The dialog is skipped when the permission is already granted, or when the stored
            // version name equals the current one.
            val noShowPermissionDialog = ContextCompat.checkSelfPermission(
                /*context =*/ activity,
                /*permission =*/ Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED || appVersion == PreferenceProvider.getPreferencesHelper().notificationPermissionShownVersion
            // The version is saved before the dialog is shown, so a dismissal that sends no result
            // still prevents a repeat for this version.
            if (!noShowPermissionDialog) {
                // Show dialog
                PreferenceProvider.getPreferencesHelper().notificationPermissionShownVersion =
                    appVersion
                activity.supportFragmentManager.setFragmentResultListener(
                    "NotificationsPermissionsDialog",
                    activity
                ) { requestKey, result -> onDialogResult(requestKey, result) }
                NotificationsPermissionsDialog
                    .newInstance()
                    .show(activity.supportFragmentManager, "NotificationsPermissionsDialog")
                return true
            }
        }
        return false
    }

    fun onDialogResult(requestKey: String, result: Bundle) {
        // A missing key reads as false and is handled like a decline.
        if (result.getBoolean("NotificationsPermissionsDialog_Key", false)) {
            requestTime = System.currentTimeMillis()
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            listener.onNotificationPermissionFlowDone()
        }
    }

    fun onPermissionResult(isGranted: Boolean?) {
        // For example, a request at 10000 ms denied at 10300 ms gives 300 ≤ 500 and opens
        // settings, while a denial at 11200 ms ends the flow. A null or true result always ends
        // it.
        if (isGranted == false && System.currentTimeMillis() - requestTime <= 500) {
            settingsLauncher.launch(navigateToDeviceSettingsIntent(activity))
        } else {
            listener.onNotificationPermissionFlowDone()
        }
    }

    fun onSettingsResult(activityResult: ActivityResult) {
        listener.onNotificationPermissionFlowDone()
    }

}
