/*
 * Registers a dwell geofence around the store for carside orders, and links geofence events to
 * auto check-in. onOrderPlaced adds the fence only when the user has opted in, the remote flag is
 * on and background location is granted. Otherwise it stores an AutoCheckInGeofenceInfo on the
 * session. requestPermissionIfNotGranted then shows the permission dialog once, and
 * setGeofenceIfPermissionGranted adds the fence later and clears that info. When a fence is added,
 * GeofenceLocationService starts. When the fence trips, onFenceTripped removes the fences, starts
 * GeofenceCheckInService and stops the location service.
 */
package com.bralenor.storecheckin.duc.geofence

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.StringRes
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.store.StoreCoordinates
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder
import com.bralenor.factory.Factory
import com.bralenor.storecheckin.duc.fragments.TrackerDucBaseFragment
import com.bralenor.utils.AlertType
import com.bralenor.utils.PermissionUtil
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices

/**
 * Helper class to work with geofence and auto check-in
 */
object DCDHelper {

    private const val TAG = "DCDHelper"

    /**
     * 7,200,000 ms is 2 hours. After that the registered fence expires on its own.
     */
    const val EXPIRATION_TIME_IN_MILLISECONDS = 7200000L
    /**
     * Radius of the circular region, in metres, as the Geofence API expects.
     */
    private const val RADIUS = 100.0f
    /**
     * 20,000 ms is 20 seconds. The device must stay inside the circle that long before the dwell
     * transition fires.
     */
    private const val DWELL_TIME_IN_MILLISECONDS = 20000

    /**
     * Method that determines if the auto check-in information should be displayed on the Tracker screen.
     * If auto check-in enabled for the store or opted in, and if the permission is allowed,
     * then the informational text should be displayed, otherwise it shouldn't.
     *
     * @param checkInStatus Tracker order check in status
     * @param dcdAutoCheckInOptedIn true if user has opted in for auto check in for an order
     *
     * @return message string id that can be used to display as informational message
     */
    @StringRes
    fun getInformationText(context: Context, checkInStatus: CarsideOrder?, dcdAutoCheckInOptedIn: Boolean): Int? {
        // Either the store-side flag or the user's opt-in is enough, but background permission is
        // needed in both cases. For example, a null checkInStatus plus opt-in with permission
        // returns the string id, while the same case without permission returns null.
        return if ((checkInStatus?.autoCheckInEnabled == true || dcdAutoCheckInOptedIn) && PermissionUtil.isBackgroundLocationPermissionGranted(context)) {
            R.string.dcd_auto_check_enabled
        } else {
            null
        }
    }

    /**
     * Auto checkin allowed if the feature is enabled in LD and if the api is Q and up
     *
     * @return true if auto check in is allowed
     */
    fun isAutoCheckInAllowed() = Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_AUTO_CHECK_IN) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Set the geofence for the store location on order placed
     *
     * @param context context
     * @param session mobile app session object
     */
    @SuppressLint("MissingPermission")
    fun onOrderPlaced(context: Context, session: MobileAppSession) {
        val order = session.orderData
        val storeCoordinates = session.storeProfile.storeCoordinates
        // Each early return logs the reason and leaves no fence and no pending info on the
        // session.
        if (order.serviceMethod != ServiceMethod.CARSIDE) {
            LogUtil.i(TAG, "Service method is not car side delivery: ${order.serviceMethod}")
            return
        }
        if (!session.dcdAutoCheckInOptedIn) {
            LogUtil.i(TAG, "Not opted in for auto check in")
            return
        }

        // Only the remote flag is checked here. The API level check lives in isAutoCheckInAllowed.
        if (!Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_AUTO_CHECK_IN)) {
            LogUtil.i(TAG, "LD auto check-in feature not enabled")
            return
        }

        // The order GUID becomes the fence request id, so a triggering fence maps back to its
        // order.
        if (PermissionUtil.isBackgroundLocationPermissionGranted(context)) {
            setStoreGeofence(context, order.pulseOrderGUID, storeCoordinates)
        } else {
            LogUtil.i(TAG, "Location permission not granted to set geofence")
            // permissionRequested defaults to false, which is the state
            // requestPermissionIfNotGranted needs before it shows the dialog.
            session.autoCheckInGeofenceInfo = AutoCheckInGeofenceInfo(order.pulseOrderGUID, session.storeProfile.storeCoordinates, false)
        }
    }

    /**
     * Call any specific methods after a particular fence is tripped
     *
     * @param context context
     * @param triggeringGeofences triggered fences
     */
    fun onFenceTripped(context: Context, triggeringGeofences: List<Geofence>) {
        LogUtil.i(TAG, "on store fence tripped")
        // These request ids are the order GUIDs set in setStoreGeofence.
        val triggeredGeofences = triggeringGeofences.map { it.requestId }
        // Removal is asynchronous and its listeners only log. The check-in service below starts
        // without waiting for the result.
        LocationServices.getGeofencingClient(context).removeGeofences(triggeredGeofences)
            .addOnSuccessListener(this::onGeofenceRemoved)
            .addOnFailureListener(this::logRemoveFailure)
        // Sends one analytics event per tripped fence. The fence id itself is only logged.
        triggeredGeofences.forEach {
            LogUtil.i(TAG, "GeoFence tripped for id : $it")
            val eventData = Analytics.Builder()
                .eventName("Geofence_Triggered")
                .group("Drive Up Carryout")
                .build()
            Analytics.trackEvent(eventData)
        }

        // Hands the order ids to the check-in service, then stops the location service that was
        // started when the fence was added.
        GeofenceCheckInService.start(context, triggeredGeofences)
        GeofenceLocationService.stop(context)
    }

    private fun openAppSettings(fragment: TrackerDucBaseFragment) {
        // Opens this app's details screen so the user can grant background location. The grant is
        // picked up later by setGeofenceIfPermissionGranted.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:ca.vallerel"))
        fragment.startActivity(intent)

        val settingsAnalytics = Analytics.Builder().pageName("DCD_Permission_Popup_Presented")
            .eventName("DCD_Permission_Popup_AppSettings")
            .group("Drive Up Carryout")
            .build()
        Analytics.trackEvent(settingsAnalytics)
    }

    private fun trackPermissionCancel() {
        val cancelAnalytics = Analytics.Builder().pageName("DCD_Permission_Popup_Presented")
            .eventName("DCD_Permission_Popup_Cancel")
            .group("Drive Up Carryout")
            .build()
        Analytics.trackEvent(cancelAnalytics)
    }

    /**
     * Returns null when no info is pending, and Unit otherwise, whether or not a fence was set. It
     * acts only after the dialog has been shown and permission is now granted. If permission is
     * still denied, the info stays for a later call.
     */
    fun setGeofenceIfPermissionGranted(context: Context, session: MobileAppSession): Unit? =
        session.autoCheckInGeofenceInfo?.run {
            if (permissionRequested && PermissionUtil.isBackgroundLocationPermissionGranted(context)) {
                setStoreGeofence(context, orderId, coordinate)
                // Cleared right after the asynchronous add is issued, before its result is known,
                // so this path never adds the same fence a second time.
                session.autoCheckInGeofenceInfo = null
            }
        }

    @SuppressLint("MissingPermission")
    private fun setStoreGeofence(context: Context, fenceId: String, storeCoordinates: StoreCoordinates) {
        // The same intent and request code 0 give one shared PendingIntent, which
        // FLAG_UPDATE_CURRENT updates instead of duplicating.
        val geofenceBroadcastReceiverIntent = Intent(context, GeofenceBroadcastReceiver::class.java)
        // Mutable on API 31+ so that location services can attach the geofence event
        val geofencePendingIntent: PendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            geofenceBroadcastReceiverIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        LogUtil.d(TAG, "Adding geofence @ ${storeCoordinates.storeLatitude},${storeCoordinates.storeLongitude} for $fenceId")
        // The fence fires only on DWELL, that is, after 20 seconds within 100 metres of the store,
        // and it expires after 2 hours. Adding a fence with an existing request id replaces the
        // old one.
        LocationServices.getGeofencingClient(context)
            .addGeofences(
                GeofencingRequest.Builder()
                    .addGeofence(
                        Geofence.Builder()
                            .setRequestId(fenceId)
                            .setCircularRegion(
                                storeCoordinates.storeLatitude.toDouble(),
                                storeCoordinates.storeLongitude.toDouble(),
                                RADIUS
                            )
                            .setLoiteringDelay(DWELL_TIME_IN_MILLISECONDS)
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL)
                            .setExpirationDuration(EXPIRATION_TIME_IN_MILLISECONDS)
                            .build()
                    )
                    .build(),
                geofencePendingIntent
            )
            ?.apply {
                // The location service starts only once registration succeeds. It is stopped again
                // in onFenceTripped.
                addOnSuccessListener {
                    LogUtil.i(TAG, "Store geofence successfully added : $fenceId")
                    val eventData = Analytics.Builder()
                        .eventName("Geofence_Set_Successful")
                        .group("Drive Up Carryout")
                        .build()
                    Analytics.trackEvent(eventData)
                    GeofenceLocationService.start(context)
                }
                // On failure the order id is logged and a failure event is sent. There is no
                // retry.
                addOnFailureListener { logAddFailure(fenceId, it) }
            }
    }

    private fun logAddFailure(orderId: String, it: Exception) {
        LogUtil.e(TAG, "Failed to add store geofence: $orderId")
        val eventData = Analytics.Builder()
            .eventName("Geofence_Set_Failure")
            .group("Drive Up Carryout")
            .build()
        Analytics.trackEvent(eventData)
    }

    /**
     * The parameter type matches the removal task's success listener, so a method reference can be
     * passed.
     */
    private fun onGeofenceRemoved(it: Void?) {
        LogUtil.i(TAG, "Geofence successfully removed")
    }

    private fun logRemoveFailure(it: Exception) {
        LogUtil.e(TAG, "Failed to remove geofence")
    }

    /**
     * Returns null when no info is pending. The flag is set on the stored session object before
     * the dialog appears, so the dialog shows at most once per pending info, even if the user
     * cancels.
     */
    fun requestPermissionIfNotGranted(session: MobileAppSession, fragment: TrackerDucBaseFragment): Unit? =
        session.autoCheckInGeofenceInfo?.run {
            if (!permissionGranted && !permissionRequested) {
                permissionRequested = true
                fragment.generateSimpleAlertDialog(AlertType.DCD_LOCATION_PERMISSION_REQUIRED)
                    .setPositiveButtonListener {
                        // Only the positive button leads to settings. The negative button just
                        // records the cancel.
                        DCDHelper.openAppSettings(fragment)
                    }.setNegativeButtonListener {
                        DCDHelper.trackPermissionCancel()
                    }.show(fragment.childFragmentManager)
                LogUtil.i(TAG, "Location Permission requested")
            }
        }

}
