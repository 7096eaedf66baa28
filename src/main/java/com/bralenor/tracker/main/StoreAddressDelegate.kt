/*
 * Shows the store address and phone once the activity's view model supplies a store profile. The
 * profile is observed for the activity's lifecycle.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import ca.vallerel.R
import com.bralenor.android.sdk.common.DeviceCapabilities
import com.bralenor.common.kt.permission.CallStorePermission
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.views.TrackerStoreAddressView

class StoreAddressDelegate(
    private val activity: TrackerActivity
) {

    init{
        // Every emitted profile creates a new address view and appends it to the holder, so the
        // holder gets one view per emission.
        activity.trackerViewModel.storeProfileData.observe(activity) { storeProfile: StoreProfile ->
            val storeAddressHolder =
                activity.findViewById<FrameLayout>(R.id.tracker_fl_store_address)
            storeAddressHolder.visibility = View.VISIBLE
            val trackerStoreAddressView = TrackerStoreAddressView(activity)
            trackerStoreAddressView.bind(
                storeProfile.addressDescription,
                storeProfile.phoneNumber
            ) {
                // On devices without telephony, tapping does nothing. Otherwise
                // CallStorePermission checks the permission before placing the call.
                if (DeviceCapabilities.hasTelephonyCapabilities(
                        activity
                    )
                ) {
                    CallStorePermission(
                        activity, storeProfile.phoneNumber
                    ).checkPermissionAndMakeStoreCall()
                }
            }
            storeAddressHolder.addView(trackerStoreAddressView)
        }
    }

}
