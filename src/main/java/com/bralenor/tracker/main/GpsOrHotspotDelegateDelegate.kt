/*
 * Decides once, on construction, whether the tracker screen shows a hotspot pickup panel or a live
 * GPS delivery map. It then wires either view to the activity-scoped GpsHotSpotTrackerViewModel so
 * the map can be expanded into the big container and collapsed again. Data comes from the current
 * tracker status or, failing that, the placed order. A hotspot with a usable id takes the hotspot
 * path; otherwise the GPS path waits on store profile emissions and only draws a map for delivery
 * orders whose store mode is NOLO_VISIBLE. The nullable fragment fields record which full-screen
 * map is attached, and isDelegateHandlingBackPress reads them to collapse that map before the
 * activity handles back.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.activity.viewModels

import ca.vallerel.R

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.store.DriverTrackingSupportMode
import com.bralenor.ecommerce.order.models.store.StoreCoordinates
import com.bralenor.ecommerce.order.models.store.StoreProfile
import com.bralenor.ecommerce.order.models.storelocator.Hotspot
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.ecommerce.order.util.OrderUtil
import com.bralenor.factory.Factory
import com.bralenor.fragments.tracker.TrackerHotspotInfoFragment
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.fragment.DeliveryTrackerFragment
import com.bralenor.tracker.fragment.GpsOptInFragment
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.views.TrackerHotspotInfoView
import com.bralenor.views.HotspotOrderInfoView

/**
 * Construction runs handleHotSpotGPSMap at once, so activity.trackerViewModel must be ready and
 * the activity's layout already set when this is created.
 */
class GpsOrHotspotDelegateDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?,
    private val session: MobileAppSession,
    private val appConfig: ApplicationConfiguration,
    private val trackerInfo: TrackerInfo
) {

    /**
     * Scoped to the activity, so every component that asks this activity for the same ViewModel
     * type shares one instance and its LiveData events.
     */
    private val gpsHotSpotTrackerViewModel: GpsHotSpotTrackerViewModel by activity.viewModels()

    /**
     * Lazy, so findViewById runs on first use; the content view must be inflated by then.
     */
    private val mapContainer: FrameLayout by lazy {
        activity.findViewById(R.id.tracker_fl_tracker_delivery_extra_map)
    }

    private val fullGpsBigMapContainer: FrameLayout by lazy {
        activity.findViewById(R.id.tracker_fl_tracker_delivery_extra_map_big)
    }

    /**
     * Each field is non-null only while its fragment is added. The remove methods reset it to
     * null, and back handling checks it.
     */
    private var gpsTrackerFragment: DeliveryTrackerFragment? = null
    private var fullGpsTrackerFragment: DeliveryTrackerFragment? = null
    private var fullHotSpotFragment: TrackerHotspotInfoFragment? = null

    init {
        handleHotSpotGPSMap()
    }

    /**
     * Each store profile emission that passes the delivery checks calls onShowGpsTrackerData
     * again.
     */
    private fun handleGpsTracker() {
        activity.trackerViewModel.storeProfileData.observe(activity) { storeProfile ->
            val trackerOrderStatus = activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus?
            if (trackerOrderStatus != null && trackerOrderStatus.serviceMethod != ServiceMethod.DELIVERY) return@observe
            // When the live status is null, only this check on trackerInfo decides whether the map
            // may show.
            if (trackerInfo.serviceMethod != ServiceMethod.DELIVERY) return@observe

            // The status is read at emission time rather than observed, so it can still be null
            // here and is passed on as is.
            onShowGpsTrackerData(storeProfile!!, trackerOrderStatus)
        }
    }

    /**
     * Adds the compact hotspot fragment (last flag false) to the small container, optionally
     * stacks info views under it, and registers an expand/collapse observer that reuses the same
     * hotspot arguments.
     */
    private fun handleHotSpot(
        hotspot: Hotspot,
        estimatedWaitMinute: String?,
        placeOrderTime: String?,
        smsPhoneNumber: String?,
        isDtmOrder: Boolean?
    ) {
        mapContainer.visibility = View.VISIBLE
        val hotspotInfoFragment =
            TrackerHotspotInfoFragment.newInstance(hotspot, estimatedWaitMinute, placeOrderTime, false)
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.tracker_fl_tracker_delivery_extra_map, hotspotInfoFragment)
            .commit()

        // The hotspot info views are skipped for Deliver To Me orders when the trip feature is on
        if (isDtmOrder != true || !Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DELIVER_TO_ME_TRIP_ENABLED, true)) {
            // With isDtmOrder null or false the first test is already true, so the views are built
            // without reading the remote flag.
            val hotspotLayout = LinearLayout(activity)
            hotspotLayout.orientation = LinearLayout.VERTICAL
            val hotspotInfo = TrackerHotspotInfoView(activity)
            hotspotInfo.bindView(hotspot)
            // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT values: full width, height
            // fitted to content.
            hotspotInfo.layoutParams = LinearLayout.LayoutParams(-1, -2)
            hotspotLayout.addView(hotspotInfo)
            // A null or whitespace-only number skips the SMS view entirely.
            if (smsPhoneNumber != null && !smsPhoneNumber.isBlank()) {
                val hotspotOrderInfoView = HotspotOrderInfoView(activity)
                hotspotOrderInfoView.bind(smsPhoneNumber)
                hotspotOrderInfoView.layoutParams = LinearLayout.LayoutParams(-1, -2)
                hotspotLayout.addView(hotspotOrderInfoView)
            }

            val hotspotInfoContainer =
                activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_delivery_extra_map_data)
            // The GPS path places its opt-in fragment in this same data container, but only one
            // path runs per delegate.
            hotspotInfoContainer.visibility = View.VISIBLE
            hotspotInfoContainer.addView(hotspotLayout)
        }
        // Only the two expand states act; any other map state emitted is ignored.
        gpsHotSpotTrackerViewModel.gpsMapExpandData.observe(activity) { mapState ->
            if (mapState == GpsHotSpotTrackerViewModel.Map.TO_EXPAND_STATE) {
                showFullScreenHotSpotMap(hotspot, estimatedWaitMinute, placeOrderTime)
            } else if (mapState == GpsHotSpotTrackerViewModel.Map.REMOVE_EXPAND_STATE) {
                removeFullScreenHotSpotFragment()
            }
        }
    }

    /**
     * Source priority: the live tracker status when its service method is HOTSPOT, then the placed
     * order, else all nulls, which sends control to the GPS path.
     */
    private fun handleHotSpotGPSMap() {
        val trackerOrderStatusDto = activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus?
        var isDtmOrder: Boolean?
        val hotspot: Hotspot?
        val estimatedWaitMinute: String?
        val placeOrderTime: String?
        var smsPhoneNumber: String?
        if (trackerOrderStatusDto?.serviceMethod == ServiceMethod.HOTSPOT) {
            // A HOTSPOT status without a delivery location returns here, so neither the hotspot
            // nor the GPS setup runs.
            val deliveryLocation = trackerOrderStatusDto.deliveryLocation ?: return
            hotspot = trackerOrderStatusDto.hotspot
            // Overwrites the status hotspot's coordinates with the delivery location so the map
            // pins that spot. The !! throws when a HOTSPOT status carries no hotspot.
            hotspot!!.latitude = deliveryLocation.latitude
            hotspot.longitude = deliveryLocation.longitude
            estimatedWaitMinute = trackerOrderStatusDto.estimatedWaitMinutes
            placeOrderTime =
                DateFormatUtil.formatDate(trackerOrderStatusDto.startTime, "yyyy-MM-dd HH:mm:ss")
            smsPhoneNumber = trackerOrderStatusDto.phone
            // Reads the same LiveData a second time just to get the DTM flag from its metadata.
            val trackerData = activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus?
            isDtmOrder = trackerData?.metaData?.dtmOrder
        } else if (placeOrderTrackerInfo != null) {
            val orderDto = placeOrderTrackerInfo.orderDto
            hotspot = orderDto.deliveryHotspot
            estimatedWaitMinute = orderDto.estimatedWaitMinutes
            placeOrderTime = orderDto.storePlaceOrderTime
            smsPhoneNumber = orderDto.notifications?.smsPhoneNumber
            isDtmOrder = orderDto.metaData.dtmOrder
        } else {
            hotspot = null
            estimatedWaitMinute = null
            placeOrderTime = null
            smsPhoneNumber = null
            isDtmOrder = null
        }
        // True only when the hotspot and its id are non-null and the id has a non-space character;
        // an id of null or "  " falls through to GPS.
        if (hotspot?.id?.isBlank() == false) {
            handleHotSpot(hotspot!!, estimatedWaitMinute, placeOrderTime, smsPhoneNumber, isDtmOrder)
        } else {
            handleGpsTracker()
        }
    }

    /**
     * Nothing is shown unless the store mode is NOLO_VISIBLE. Each call logs the analytics event
     * and adds a new small map fragment.
     */
    private fun onShowGpsTrackerData(storeProfile: StoreProfile, trackerOrderStatus: TrackerOrderStatus?) {
        if (storeProfile.driverTrackingSupportMode == DriverTrackingSupportMode.NOLO_VISIBLE) {
            Analytics.trackEvent(
                Analytics.Builder("Order Confirmation")
                    .eventName("Delivery Tracker Map Displayed")
                    .build()
            )

            gpsHotSpotTrackerViewModel.gpsMapExpandData.observe(activity) { mapState ->
                if (mapState == GpsHotSpotTrackerViewModel.Map.TO_EXPAND_STATE) {
                    showFullScreenGpsFragment(storeProfile.storeCoordinates)
                } else if (mapState == GpsHotSpotTrackerViewModel.Map.REMOVE_EXPAND_STATE) {
                    removeFullScreenGpsFragment()
                }
            }
            // Any failure event tears down both the compact and the full-screen GPS maps.
            gpsHotSpotTrackerViewModel.gpsMapHandleFailureData.observe(activity) {
                removeAllAttachedGpsFragments()
            }
            mapContainer.visibility = View.VISIBLE
            // The overlay flag is read once, when the compact fragment is created.
            val showGpsMapOverlay = Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.GPS_MAP_OVERLAY)
            gpsTrackerFragment = DeliveryTrackerFragment.newInstance(
                storeProfile.storeCoordinates, trackerOrderStatus, false, showGpsMapOverlay
            )
            activity.supportFragmentManager.beginTransaction()
                .add(R.id.tracker_fl_tracker_delivery_extra_map, gpsTrackerFragment!!)
                .commit()

            // Enlarges the map container to 1.4 times its current height
            gpsHotSpotTrackerViewModel.gpsMapEnlargeData.observe(activity) {
                // New params use the current measured size in pixels. A 300 px height becomes 420,
                // and a second event makes it 588. Any earlier MATCH_PARENT width, margins or
                // weight are replaced.
                mapContainer.layoutParams = LinearLayout.LayoutParams(
                    mapContainer.width,
                    (mapContainer.height * 1.4).toInt()
                )
            }

            // Opt-in needs both a configured gpsOptInMinutes and the remote flag.
            if (appConfig.gpsOptInMinutes != null && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.GPS_CUSTOM_NOTIFICATION)) {
                val optInLayout =
                    activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_delivery_extra_map_data)
                optInLayout.visibility = View.VISIBLE

                // Without a placed order, an order is built from the session and the tracker status
                val orderDto = placeOrderTrackerInfo?.orderDto ?: OrderUtil.createOrderFromSessionForPlacing(
                        session
                    ).apply {
                        // Copies identifiers from the live status onto the session-built order.
                        // orderId fills both orderId and storeOrderID.
                        customerId = trackerOrderStatus?.customerId
                        pulseOrderGUID = trackerOrderStatus?.pulseOrderGuid
                        storeId = trackerOrderStatus?.storeId
                        orderId = trackerOrderStatus?.orderId
                        storeOrderID = trackerOrderStatus?.orderId
                    }
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.tracker_fl_tracker_delivery_extra_map_data, GpsOptInFragment.newInstance(orderDto))
                    .commit()
            }
        }
    }

    /**
     * Collapses the full-screen map through its own path first, which restores the toolbar and
     * logs a page load. It then removes the compact map and hides its container. It does nothing
     * when neither fragment is attached.
     */
    private fun removeAllAttachedGpsFragments() {
        if (fullGpsTrackerFragment != null) {
            removeFullScreenGpsFragment()
        }
        val gpsTrackerFragment = gpsTrackerFragment
        if (gpsTrackerFragment != null) {
            activity.supportFragmentManager.beginTransaction().remove(gpsTrackerFragment).commit()
            mapContainer.visibility = View.GONE
            this.gpsTrackerFragment = null
        }
    }

    /**
     * Requires fullGpsTrackerFragment to be non-null, since the !! throws otherwise. It restores
     * the home toolbar and title, then logs a page load after collapsing.
     */
    private fun removeFullScreenGpsFragment() {
        activity.setUpActivityToolBar(R.drawable.ic_home_white, activity.getString(R.string.pizza_tracker_title))
        activity.supportFragmentManager.beginTransaction().remove(fullGpsTrackerFragment!!).commit()
        fullGpsTrackerFragment = null
        fullGpsBigMapContainer.visibility = View.GONE
        activity.trackPageLoad()
    }

    /**
     * Hotspot counterpart of the GPS collapse; unlike it, this one logs no page load.
     */
    private fun removeFullScreenHotSpotFragment() {
        activity.setUpActivityToolBar(R.drawable.ic_home_white, activity.getString(R.string.pizza_tracker_title))
        activity.supportFragmentManager.beginTransaction().remove(fullHotSpotFragment!!).commit()
        fullHotSpotFragment = null
        fullGpsBigMapContainer.visibility = View.GONE
    }

    /**
     * The full-screen map is created with the expanded flag true and overlay off. It uses the
     * status current at expansion, not the one given to the compact map.
     */
    private fun showFullScreenGpsFragment(storeCoordinates: StoreCoordinates) {
        activity.setUpActivityToolBar(R.drawable.ic_close_white, activity.getString(R.string.delivery_tracker))
        fullGpsTrackerFragment = DeliveryTrackerFragment.newInstance(
            storeCoordinates, activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus?, true, false
        )
        fullGpsBigMapContainer.visibility = View.VISIBLE

        activity.supportFragmentManager.beginTransaction()
            .add(R.id.tracker_fl_tracker_delivery_extra_map_big, fullGpsTrackerFragment!!)
            .commit()
    }

    /**
     * Switches the toolbar to a close icon with the hotspot title, then shows an expanded copy of
     * the hotspot fragment in the big container.
     */
    private fun showFullScreenHotSpotMap(hotspot: Hotspot, estimatedWaitMinute: String?, placeOrderTime: String?) {
        activity.setUpActivityToolBar(R.drawable.ic_close_white, activity.getString(R.string.hotspot_delivery_label))
        fullHotSpotFragment = TrackerHotspotInfoFragment.newInstance(
            hotspot, estimatedWaitMinute, placeOrderTime, true
        )
        fullGpsBigMapContainer.visibility = View.VISIBLE
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.tracker_fl_tracker_delivery_extra_map_big, fullHotSpotFragment!!)
            .commit()
    }

    /**
     * Returns true when it consumed the back or close press by collapsing a full-screen map, with
     * GPS checked first. Analytics is sent only for GPS; a null status gives the label "Current
     * tracker stage null".
     */
    fun isDelegateHandlingBackPress(isFromOptionMenu: Boolean): Boolean {
        if (fullGpsTrackerFragment != null) {
            if (isFromOptionMenu) {
                Analytics.trackEvent(
                    Analytics.Builder("Expanded Map").eventName("Close")
                        .eventLabel("Current tracker stage ${(activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus?)?.orderStatus?.name}")
                        .build()
                )
            } else {
                Analytics.trackEvent(
                    Analytics.Builder("Expanded Map").eventName("Back Button")
                        .eventLabel("Current tracker stage ${(activity.trackerViewModel.trackerStatusData.value as TrackerOrderStatus?)?.orderStatus?.name}")
                        .build()
                )
            }
            removeFullScreenGpsFragment()
            return true
        } else if (fullHotSpotFragment != null) {
            removeFullScreenHotSpotFragment()
            return true
        }
        return false
    }
}
