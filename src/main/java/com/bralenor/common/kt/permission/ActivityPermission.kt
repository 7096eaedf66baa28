package com.bralenor.common.kt.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * An activity that can send the user to the app's settings screen for a denied permission.
 */
interface ActivityPermission {
    fun onOpenSettingsScreenForPermission(alertMessage: String)

    /** Opens this app's details in the system settings; the result comes back with [requestCode]. */
    fun openSettingsScreenForPermission(requestCode: Int) {
        val activity = this as Activity
        activity.startActivityForResult(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)),
            requestCode
        )
    }
}
