package com.bralenor.common.kt.permission

/**
 * A runtime permission request in progress on a BaseActivity: told the outcome of the system
 * prompt and of a visit to the app's settings screen.
 */
interface Permission {
    fun onRequestPermissionsGranted()

    fun onRequestPermissionDenied()

    fun onSettingsPermissionsGranted()

    fun onSettingsPermissionDenied()
}
