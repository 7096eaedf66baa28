package com.bralenor.common.kt.permission

import android.Manifest
import androidx.core.app.ActivityCompat
import ca.vallerel.R
import com.bralenor.common.kt.BaseActivity
import com.bralenor.common.kt.startImplicitIntentToMakePhoneCall
import com.bralenor.utils.PermissionUtil

/**
 * Registers this object on the activity when it is built, so the activity's permission callbacks
 * are delivered here.
 */
class CallStorePermission(private val activity: BaseActivity, private val phoneNumber: String) :
    Permission {

    companion object {
        /**
         * Request code passed to requestPermissions; Android hands it back with the result.
         */
        private const val REQUEST_PERMISSION = 13
    }

    init {
        activity.permission = this
    }


    /**
     * Checks to see if the user has given us permission to make an implicit Intent to make a phone call.
     */
    fun checkPermissionAndMakeStoreCall() {
        // If permissions already granted, start the intent
        if (PermissionUtil.isCallPhonePermissionGranted(activity)) {
            startImplicitIntentToMakePhoneCall(activity, phoneNumber)
            return
        }

        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
            // Request the permission again; the result arrives in the permission callbacks.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CALL_PHONE),
                REQUEST_PERMISSION
            )
        } else {
            // Otherwise request the permission; if prompts are blocked, the denial opens settings.
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after the user blocks further prompts, so both cases end up here.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CALL_PHONE),
                REQUEST_PERMISSION
            )
        }
    }

    override fun onSettingsPermissionsGranted() {
        startImplicitIntentToMakePhoneCall(activity, phoneNumber)
    }

    override fun onSettingsPermissionDenied() {
        // The app's settings screen gives back no result (RESULT_CANCELED) whatever is chosen
        // there, so a grant made there is read from the permission itself.
        if (PermissionUtil.isCallPhonePermissionGranted(activity)) {
            startImplicitIntentToMakePhoneCall(activity, phoneNumber)
        }
    }

    /**
     * A grant from the in-app request or the settings screen places the call; a denial with
     * prompts blocked sends the user to the settings screen.
     */
    override fun onRequestPermissionsGranted() {
        startImplicitIntentToMakePhoneCall(activity, phoneNumber)
    }

    override fun onRequestPermissionDenied() {
        // Prompts are blocked; send the user to the settings screen to grant the permission.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
            activity.apply {
                onOpenSettingsScreenForPermission(getString(R.string.no_permission_call_store))
            }
        }
    }
}
