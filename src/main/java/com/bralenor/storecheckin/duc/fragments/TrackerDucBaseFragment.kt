/*
 * Gives tracker fragments two view models scoped to the host activity, so sibling fragments share
 * the same state. It also finds which of two navigation apps can handle a map intent. It then
 * builds an intent that navigates to the store's coordinates in the chosen app, using the package
 * names that mapAppData yields.
 */
package com.bralenor.storecheckin.duc.fragments

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.storecheckin.duc.dialogs.picker.AppData
import com.bralenor.tracker.viewmodel.TrackerViewModel

abstract class TrackerDucBaseFragment : BaseFragment() {
    protected companion object {
        const val PULSE_ORDER_GUID = "PULSE_ORDER_GUID"
        const val STORE_ID = "STORE_ID"
        const val DCD_FUTURE_ORDER = "DCD_FUTURE_ORDER"

        const val CHECK_IN_STATUS: String = "CHECK_IN_STATUS"
        const val AUTO_CHECKIN_OPTED_IN: String = "AUTO_CHECKIN_OPTED_IN"

        const val WAZE_PACKAGE: String = "com.waze"
        const val GOOGLE_MAPS_PACKAGE: String = "com.google.android.apps.maps"
    }

    // View models are shared with the host activity
    val trackerViewModel: TrackerViewModel by lazy {
        // requireActivity throws if the fragment is not attached, so the first read must come
        // after attachment; lazy caches the result from then on.
        val activity = requireActivity()
        ViewModelProvider(
            activity.viewModelStore,
            activity.defaultViewModelProviderFactory,
            activity.defaultViewModelCreationExtras
        )[TrackerViewModel::class]
    }
    val viewModel: TrackerDucViewModel by lazy {
        val activity = requireActivity()
        ViewModelProvider(
            activity.viewModelStore,
            activity.defaultViewModelProviderFactory,
            activity.defaultViewModelCreationExtras
        )[TrackerDucViewModel::class]
    }

    var storeProfile: StoreProfile? = null
    
    /**
     * This is recomputed on every read, so it follows apps being installed or removed; it is empty
     * when neither app is present.
     */
    val mapAppData: List<AppData>
        get() {
            val packageManager = requireContext().packageManager
            // The empty geo query serves only to find the activities that handle geo view intents.
            val gmmIntentUri = Uri.parse("geo:0,0?q=")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

            return packageManager.queryIntentActivities(mapIntent, PackageManager.MATCH_DEFAULT_ONLY)
                .filter {
                    it.activityInfo.packageName == WAZE_PACKAGE ||
                            it.activityInfo.packageName == GOOGLE_MAPS_PACKAGE
                }
                .map {
                    AppData(it.activityInfo.packageName)
                }
        }

    fun StoreProfile.getNavigationIntent(packageName: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        val coordinates = storeCoordinates
        // Only the Google Maps package gets the google.navigation scheme; any other name gets the
        // Waze link. For example, latitude 40.1 and longitude -75.2 give
        // google.navigation:q=40.1,-75.2.
        intent.data = if (packageName == GOOGLE_MAPS_PACKAGE) {
            Uri.parse("google.navigation:q=${coordinates.storeLatitude},${coordinates.storeLongitude}")
        } else {
            Uri.parse("https://waze.com/ul?q=${coordinates.storeLatitude},${coordinates.storeLongitude}&navigate=yes")
        }
        // This pins the intent to the chosen app, so no other handler can open it.
        intent.setPackage(packageName)
        return intent
    }
}
