/*
 * Runs a hotspot and deliver-to-me picker: it opens on an info screen, checks location permission
 * and the location service when the user asks for nearby hotspots, and then opens the hotspot
 * locator. When the deliver-to-me flag is on, it first gets one device location and asks
 * DeliverToMeViewModel for a spot. The observed result runs a request whose callback chooses which
 * fragment to show. Back stack changes set the title by matching the top entry's name against the
 * same strings passed as fragment tags, and the fields isDtm, mStartLoadTime and mDtmSessionId
 * carry state between these steps.
 */
package com.bralenor.activities

import android.Manifest
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import androidx.activity.BackEventCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.MobileAppSession
import com.bralenor.activities.viewmodel.DeliverToMeViewModel
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.MetaDataUtil
import com.bralenor.common.BaseActivity
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.dialogs.LocationPermissionDialog
import com.bralenor.ecommerce.order.manager.callback.LocateDeliverToMeCallback
import com.bralenor.ecommerce.order.models.storelocator.DeliverToMeSpot
import com.bralenor.ecommerce.order.models.storelocator.DeliverToMeStore
import com.bralenor.factory.Factory
import com.bralenor.fragments.DeliverToMeLocatorFragment
import com.bralenor.fragments.HotspotInfoScreenFragment
import com.bralenor.fragments.HotspotLocatorFragment
import com.bralenor.handlers.LocationUpdateHandler
import com.bralenor.model.DeliverToMeHandleModel
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.PermissionUtil
import com.google.android.gms.maps.model.LatLng
import java.util.UUID

class HotspotActivity :
    BaseActivity(),
    HotspotInfoScreenFragment.HotspotInfoListener,
    FragmentManager.OnBackStackChangedListener,
    LocationPermissionDialog.PermissionListener,
    HotspotLocatorFragment.FragmentListener,
    LocationUpdateHandler.OnLocationDataListener,
    DeliverToMeLocatorFragment.DeliverToMeLocatorFragmentListener {
    private lateinit var mDeliverToMeViewModel: DeliverToMeViewModel
    private lateinit var mLocationUpdateHandler: LocationUpdateHandler
    /**
     * A new random id is made for each activity instance. It is sent with every
     * loadDeliverToMeSpot call and copied into the order metadata in onOrderSessionCreated, so
     * both use the same value.
     */
    private var mDtmSessionId: String = UUID.randomUUID().toString()
    /**
     * -1 means no load is being timed. showLocatorFragment sets the start time and
     * onHotspotListLoaded clears it, so each start is reported only once.
     */
    private var mStartLoadTime = -1L
    /**
     * Set by the view model callback: true only when the first lookup found a deliver-to-me spot.
     * onBackStackChanged uses it to pick the locator title, and onOrderSessionCreated uses it to
     * decide whether to tag the order.
     */
    private var isDtm = false

    /**
     * @return the name of the top back stack entry, or an empty string when the back stack is empty
     */
    private val activeFragment: String?
        get() {
            // A back stack entry added without a name gives null here. The case-insensitive
            // matches in onBackStackChanged then all fail, and the home header title is shown.
            val backStackSize: Int = supportFragmentManager.backStackEntryCount
            if (backStackSize == 0) {
                return ""
            }
            return supportFragmentManager.getBackStackEntryAt(backStackSize - 1).name
        }

    public override fun onAfterViews(state: Bundle?) {
        // This must run first because mDeliverToMeViewModel is lateinit, and the location and
        // click callbacks use it later.
        setUpViewModel()
        title = getString(R.string.deliver_to_me_home_header)
        addContentFragment(HotspotInfoScreenFragment(), "HotspotInfoScreenFragment")
    }

    override fun onStart() {
        super.onStart()
        // The listener is registered only while the activity is started and removed in onStop, so
        // back stack changes made while stopped do not update the title.
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onStop() {
        supportFragmentManager.removeOnBackStackChangedListener(this)
        super.onStop()
    }

    override fun onDestroy() {
        // The handler exists only if loadCurrentSpot ran, and reading an unset lateinit would
        // throw.
        if (::mLocationUpdateHandler.isInitialized) {
            mLocationUpdateHandler.disconnectLocationUpdate()
        }
        super.onDestroy()
    }

    /**
     * Empty hooks for the listener's optional callbacks; only onBackStackChanged does any work.
     */
    override fun onBackStackChangeStarted(
        fragment: Fragment,
        pop: Boolean,
    ) {
    }

    fun onBackStackChangeProgressed(backEvent: BackEventCompat) {
    }

    fun onBackStackChangeCancelled() {
    }

    override fun onBackStackChangeCommitted(
        fragment: Fragment,
        pop: Boolean,
    ) {
    }

    override fun onBackStackChanged() {
        // Example: with the locator on top and isDtm true, the title is the deliver-to-me locator
        // header; with isDtm false it is "select a hotspot".
        if ("HotspotLocatorFragment".equals(activeFragment, ignoreCase = true)) {
            if (!isDtm) {
                title = getString(R.string.select_a_hotspot)
            } else {
                title = getString(R.string.deliver_to_me_locator_header)
            }
        } else if ("DeliverToMeLocatorFragment".equals(activeFragment, ignoreCase = true)) {
            title = getString(R.string.deliver_to_me_set_new_location)
        } else {
            title = getString(R.string.deliver_to_me_home_header)
        }
    }

    override fun onBackPressed() {
        // Falls back to 1 when no deliver-to-me locator is present. It takes that fragment's map
        // type before the pop so the hotspot locator shown afterwards keeps the same map type.
        var previousMapType: Int? = 1
        val dtmFragment = getContentFragment("DeliverToMeLocatorFragment")
        if (dtmFragment is DeliverToMeLocatorFragment) {
            previousMapType = dtmFragment.getMapType()
        }

        super.onBackPressed()

        val hotSpotFragment = getContentFragment("HotspotLocatorFragment")
        if (hotSpotFragment is HotspotLocatorFragment) {
            // This runs after super.onBackPressed so that it reaches the locator that the pop has
            // just brought back.
            hotSpotFragment.setPreviousMapType(previousMapType)
        }
    }

    override fun onFindNearbyHotspotClicked() {
        // Three outcomes: with permission and an active location service, the locator loads; with
        // permission but no service, an alert offers GPS settings; without permission, one of two
        // prompts is shown.
        if (PermissionUtil.isLocationPermissionGranted(this)) {
            if (LocationUpdateHandler.canUseLocationService(this)) {
                showLocatorFragment()
            } else {
                showAlert(AlertType.ENABLE_LOCATION).setOnAlertDialogListener(this)
            }
        } else {
            // When this returns true, a custom dialog is shown whose allow button requests the
            // permission. Otherwise an alert is shown that leads to the app's settings page, and
            // it is tracked as the returning-denied case.
            if (isPermissionHeadsUpRequired(Manifest.permission.ACCESS_FINE_LOCATION)) {
                val dialog = LocationPermissionDialog()
                dialog.show(supportFragmentManager, "LocationPermissionDialog")
            } else {
                Analytics.trackEvent(
                    Analytics.Builder("Location Permission Request - Returning Denied Dialog")
                        .build(),
                )
                showAlert(AlertType.HOTSPOT_LOCATION_PERMISSION).setOnAlertDialogListener(this)
            }
        }
    }

    private fun showGpsSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivity(intent)
    }

    private fun showLocatorFragment() {
        // The timer starts before the location lookup, so the reported load time includes getting
        // the location and the deliver-to-me request when that flag is on.
        mStartLoadTime = System.currentTimeMillis()
        showLoading()
        // The flag defaults to true. When it is on, loading stays visible and the fragment is
        // chosen later in handleDeliverToMeResponse.
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DELIVER_TO_ME_ENABLED, true)) {
            loadCurrentSpot()
        } else {
            hideLoading()
            // With the flag off, the locator opens right away with no spot or store, and isDtm
            // stays false.
            replaceContentFragmentWithBackStack(HotspotLocatorFragment.newInstance(null, null), "HotspotLocatorFragment")
        }
    }

    override fun onAllowPermissionClicked() {
        makePermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // If the permission is denied, the whole activity closes instead of going back to the info
        // screen.
        if (PermissionUtil.verifyPermissions(grantResults)) {
            showLocatorFragment()
        } else {
            finish()
        }
    }

    override fun onSimpleAlertPositiveButtonClicked(
        alertType: AlertType,
        data: Any?,
    ) {
        // AlertType values are compared by identity. Types not handled here are passed to the base
        // class.
        if (alertType === AlertType.HOTSPOT_LOCATION_PERMISSION) {
            Analytics.trackEvent(
                Analytics.Builder("Location Permission Request - Returning Denied Dialog")
                    .eventName("Settings")
                    .build(),
            )
            navigateToApplicationDetailSettings()
        } else if (alertType === AlertType.ENABLE_LOCATION) {
            showGpsSettings()
        } else {
            super.onSimpleAlertPositiveButtonClicked(alertType, data)
        }
    }

    override fun onSimpleAlertNegativeButtonClicked(
        alertType: AlertType,
        data: Any?,
    ) {
        if (alertType === AlertType.HOTSPOT_LOCATION_PERMISSION) {
            Analytics.trackEvent(
                Analytics.Builder("Location Permission Request - Returning Denied Dialog")
                    .eventName("No Thanks")
                    .build(),
            )
        } else {
            super.onSimpleAlertNegativeButtonClicked(alertType, data)
        }
    }

    override fun onHotspotListLoaded() {
        // Example: start at 1000 ms and list loaded at 1450 ms gives pageLoadTime "450". After
        // that the field is reset, so later list reloads are not reported.
        if (mStartLoadTime > 0) {
            val now: Long = System.currentTimeMillis()
            Analytics.trackEvent(
                Analytics.Builder("Hotspot Locator", "Hotspot Loaded", "Load", "None", "Hotspot")
                    .pageLoadTime((now - mStartLoadTime).toString())
                    .build(),
            )
            mStartLoadTime = -1L
        }
    }

    override fun onFinishLocatorFragment() {
        // This pops one back stack entry, which returns from the locator to the screen under it.
        supportFragmentManager.popBackStack()
    }

    override fun onPermissionDialogDismissed() {
        // Dismissing the permission dialog without allowing closes the activity, the same as a
        // denied request.
        finish()
    }

    private fun loadCurrentSpot() {
        // A new handler is made on each call. The listener is set before updates are requested so
        // the first result is not missed.
        mLocationUpdateHandler = LocationUpdateHandler(this)
        mLocationUpdateHandler.setLocationCompletedListener(this)
        mLocationUpdateHandler.requestLocationUpdates()
    }

    override fun onLocationCompleted(location: Location?) {
        if (location != null) {
            // false marks this as the first lookup, not a location the user picked, and the map
            // type is fixed at 1.
            mDeliverToMeViewModel.loadDeliverToMeSpot(
                mSession,
                location.latitude,
                location.longitude,
                false,
                1,
                Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DTM_NEW_VALIDATION, true),
                mDtmSessionId,
            )
        } else {
            showAlert(AlertType.LOCATION_ERROR, AlertHelper.createAlertInfo(AlertType.LOCATION_ERROR, null, this)).setOnAlertDialogListener(this)
        }
        // The handler disconnects after the first result, whether or not there was a location, so
        // each lookup is one-shot.
        mLocationUpdateHandler.disconnectLocationUpdate()
    }

    private fun setUpViewModel() {
        mDeliverToMeViewModel = ViewModelProvider(this).get(DeliverToMeViewModel::class.java)

        // The observer is tied to the activity's lifecycle, so results arrive only while the
        // activity is active.
        mDeliverToMeViewModel.deliverToMeStatusLiveData
            .observe(
                this,
            ) { response ->
                this.handleDeliverToMeResponse(response)
            }
    }

    private fun handleDeliverToMeResponse(response: Pair<LoadingDataStatus, DeliverToMeHandleModel?>) {
        // Only IN_PROGRESS and SUCCESS (what DeliverToMeViewModel posts) are handled. Any other
        // status leaves the screen unchanged.
        when (response.first) {
            LoadingDataStatus.IN_PROGRESS -> showLoading()
            LoadingDataStatus.SUCCESS -> {
                hideLoading()
                // On SUCCESS, response.second must be non-null, or these assertions throw.
                val isNewLocation = response.second!!.isNewLocation
                val latLng = response.second!!.latLng
                // execute runs the request, and the callback picks among three outcomes.
                // isNewLocation separates a location picked in DeliverToMeLocatorFragment (true)
                // from the first device lookup (false).
                response.second!!.response
                    .setCallback(
                        object : LocateDeliverToMeCallback {
                            override fun onDeliverToMeAvailable(
                                store: DeliverToMeStore,
                                spot: DeliverToMeSpot,
                            ) {
                                if (isNewLocation) {
                                    // This pops the deliver-to-me locator, which also passes its
                                    // map type on, and then gives the new spot to the hotspot
                                    // locator now on top. The map type from the response then
                                    // replaces that value.
                                    onBackPressed()
                                    val hotSpotFrag = getContentFragment("HotspotLocatorFragment")
                                    if (hotSpotFrag is HotspotLocatorFragment) {
                                        val mapType = response.second!!.mapType
                                        hotSpotFrag.handleNewDeliverToMeSpot(spot, store, latLng.latitude, latLng.longitude, mapType)
                                    }
                                } else {
                                    // This is set before the replace so the title chosen on the
                                    // back stack change is the deliver-to-me header.
                                    isDtm = true
                                    Analytics.trackEvent(
                                        Analytics.Builder("Confirm Pickup Spot")
                                            .build(),
                                    )

                                    replaceContentFragmentWithBackStack(
                                        HotspotLocatorFragment.newInstance(spot, store),
                                        "HotspotLocatorFragment",
                                    )
                                }
                            }

                            override fun onDeliveryToMeUnavailable() {
                                if (isNewLocation) {
                                    // For a picked location that has no spot, the user stays on
                                    // the deliver-to-me locator, which is told that nothing was
                                    // found.
                                    val locatorFrag = getContentFragment("DeliverToMeLocatorFragment")
                                    if (locatorFrag is DeliverToMeLocatorFragment) {
                                        locatorFrag.handleNoAccessPointFound()
                                    }
                                } else {
                                    isDtm = false
                                    replaceContentFragmentWithBackStack(
                                        HotspotLocatorFragment.newInstance(null, null),
                                        "HotspotLocatorFragment",
                                    )
                                }
                            }

                            override fun onDeliverToMeRequestFailure() {
                                // For a picked location, a failure shows only an error and does
                                // not change the screen. The first lookup instead falls back to
                                // the plain hotspot locator.
                                if (isNewLocation) {
                                    showAlert(AlertType.GENERIC_ERROR)
                                } else {
                                    isDtm = false
                                    replaceContentFragmentWithBackStack(
                                        HotspotLocatorFragment.newInstance(null, null),
                                        "HotspotLocatorFragment",
                                    )
                                }
                            }
                        },
                    ).execute()
            }

            else -> { /** no op */ }
        }
    }

    override fun onSetNewLocationClicked(
        spot: DeliverToMeSpot?,
        mapType: Int,
    ) {
        // The current spot and map type are passed in so the new-location screen starts from them.
        replaceContentFragmentWithBackStack(
            DeliverToMeLocatorFragment.newInstance(spot, mapType),
            "DeliverToMeLocatorFragment",
        )
    }

    override fun onSetLocationClicked(
        lngLat: LatLng?,
        mapType: Int?,
    ) {
        Analytics.trackEvent(
            Analytics.Builder("Pinpoint Delivery Set New Location", "Set Location", "Button", "Tap", "deliverToMe")
                .build(),
        )
        // With no coordinates, no request is sent and the screen is popped. Otherwise true marks
        // the result as a new location for the callback.
        lngLat?.let {
            showLoading()
            mDeliverToMeViewModel.loadDeliverToMeSpot(
                mSession,
                lngLat.latitude,
                lngLat.longitude,
                true,
                mapType,
                Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DTM_NEW_VALIDATION, true),
                mDtmSessionId,
            )
        } ?: supportFragmentManager.popBackStack()
    }

    override fun onSelectPreviousPinpointClicked(mapType: Int?) {
        Analytics.trackEvent(
            Analytics.Builder("Pinpoint Delivery Set New Location", "Select Previous Pinpoint", "Button", "Tap", "deliverToMe")
                .build(),
        )
        // onBackPressed already copies the deliver-to-me locator's map type. A non-null mapType
        // here then replaces it on the hotspot locator.
        onBackPressed()
        mapType?.let {
            val hotSpotFrag = getContentFragment("HotspotLocatorFragment")
            if (hotSpotFrag is HotspotLocatorFragment) {
                hotSpotFrag.setPreviousMapType(mapType)
            }
        }
    }

    override fun onOrderSessionCreated(session: MobileAppSession) {
        // The session id is added to the order only when the first lookup found a deliver-to-me
        // spot.
        if (isDtm) {
            MetaDataUtil.setDtmSessionIdOrderMetaData(session.orderData, mDtmSessionId)
        }
    }
}
