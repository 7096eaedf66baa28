/*
 * Builds the hotspot-delivery map and driver-info panel on the tracker screen when the remote
 * feature flag is on and the order involves a hotspot. At construction it gathers the hotspot, the
 * DTM flag and the order GUID. For hotspot orders these come from the live tracker status, and the
 * delivery location is copied onto the hotspot; otherwise they come from the order placed in this
 * session. It then shows the map container, adds a TrackerDtmInfoView and wires LiveData
 * observers. Map-expand events toggle a full-screen map and the toolbar, ETA and driver events
 * update the view, and each new tracker status rebinds it.
 */
package com.bralenor.tracker.main

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.common.kt.permission.CallStorePermission
import com.bralenor.config.ConfigKey
import com.bralenor.dtm.dialogs.DtmSignalDialog
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.storelocator.Hotspot
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.factory.Factory
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.tracker.viewmodel.DtmEtaViewModel
import com.bralenor.tracker.views.TrackerDtmInfoView

class DtmDelegate(
    private val activity: TrackerActivity,
    private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?
) {
    /**
     * The view models are activity-scoped, so any caller using the same activity gets the same
     * instances; each is created on first access.
     */
    private val gpsHotSpotTrackerViewModel: GpsHotSpotTrackerViewModel by lazy { createGpsHotSpotTrackerViewModel(this) }
    private val dtmEtaViewModel: DtmEtaViewModel by lazy { createDtmEtaViewModel(this) }
    /**
     * Both containers are looked up once, on first access, through the companion helpers.
     */
    private val mapContainer: FrameLayout by lazy { findMapContainer(this) }
    private val fullGpsBigMapContainer: FrameLayout by lazy { findFullGpsBigMapContainer(this) }

    init {
        initDtm()
    }

    /**
     * This delegate never consumes a back press.
     */
    fun isDelegateHandlingBackPress(): Boolean {
        return false
    }

    /**
     * Only a zero latitude is treated as missing, and then both coordinates are replaced. For
     * example, a hotspot at (0.0, 12.5) with delivery (43.6, -79.4) becomes (43.6, -79.4). The
     * hotspot object is changed in place.
     */
    private fun fixHotspotCoordinates(hotspot: Hotspot, deliveryLatitude: Double, deliveryLongitude: Double) {
        if (hotspot.latitude.equals(0.0)) {
            hotspot.latitude = deliveryLatitude
            hotspot.longitude = deliveryLongitude
        }
    }

    /**
     * A new listener is built for each bind. The call button goes through the store-call
     * permission flow with this number, and the signal button opens DtmSignalDialog tagged by its
     * class name.
     */
    private fun getDtmTrackerListener(phoneNumber: String): TrackerDtmInfoView.TrackerInfoViewListener {
        return object : TrackerDtmInfoView.TrackerInfoViewListener {
            override fun onCallDriverClicked() {
                CallStorePermission(activity, phoneNumber).checkPermissionAndMakeStoreCall()
            }

            override fun onSignalButtonClick() {
                DtmSignalDialog().show(activity.supportFragmentManager, DtmSignalDialog::class.simpleName)
            }
        }
    }

    private fun initDtm() {
        // Each branch below assigns hotspot, isDtmOrder and pulseOrderGuid or returns, which
        // Kotlin's definite-assignment check needs before the later reads.
        var hotspot: Hotspot?
        var isDtmOrder: Boolean?
        var pulseOrderGuid: String?
        var deliveryLongitude: Double? = null
        var deliveryLatitude: Double? = null
        // This is read once and may be null if no status has arrived yet; in that case the
        // placed-order data is used.
        val trackerOrderStatus = activity.trackerViewModel.trackerStatusData.value
        if (trackerOrderStatus != null && trackerOrderStatus.serviceMethod == ServiceMethod.HOTSPOT) {
            if (trackerOrderStatus.getDeliveryLocation() != null
                && trackerOrderStatus.getHotspot() != null
            ) {
                // The delivery location overwrites the hotspot's own coordinates and is
                // remembered, so later statuses can be repaired by fixHotspotCoordinates.
                hotspot = trackerOrderStatus.getHotspot()
                hotspot!!.latitude = trackerOrderStatus.getDeliveryLocation()!!.latitude
                hotspot.longitude = trackerOrderStatus.getDeliveryLocation()!!.longitude
                deliveryLatitude = hotspot.latitude
                deliveryLongitude = hotspot.longitude
                pulseOrderGuid = trackerOrderStatus.getPulseOrderGuid()
                val metadata = trackerOrderStatus.getMetaData()
                isDtmOrder = metadata?.dtmOrder
                // The result of this check is not used.
                trackerOrderStatus.getOrderStatus() != OrderStatus.CANCELLED && trackerOrderStatus.getOrderStatus() == OrderStatus.COMPLETE
            } else {
                // A hotspot status that lacks either the location or the hotspot sets up nothing,
                // not even the placed-order fallback.
                return
            }
        } else {
            hotspot = null
            isDtmOrder = null
            pulseOrderGuid = null
            // Without placed-order info all three values stay null, so the hotspot check below
            // skips the map.
            if (placeOrderTrackerInfo != null) {
                val orderDto = placeOrderTrackerInfo.orderDto
                hotspot = orderDto.deliveryHotspot
                isDtmOrder = orderDto.metaData.dtmOrder
                pulseOrderGuid = orderDto.pulseOrderGUID
            }
        }

        val remoteConfiguration = Factory.remoteConfiguration
        val isDtmEnable = remoteConfiguration.isFeatureEnabled(ConfigKey.DELIVER_TO_ME_TRIP_ENABLED, true)
        if (isDtmEnable) {
            // With a hotspot present, any of these conditions shows the map. The hotspot!! calls
            // below rely on that; an order without a hotspot skips the map.
            if (hotspot != null && (isDtmOrder == true || trackerOrderStatus?.serviceMethod == ServiceMethod.HOTSPOT
                || placeOrderTrackerInfo?.orderDto?.deliveryHotspot != null)
            ) {
                mapContainer.visibility = View.VISIBLE
                // Each emission is a pair of map state and flag. TO_EXPAND opens the full-screen
                // map, REMOVE_EXPAND closes it, and any other state is ignored.
                gpsHotSpotTrackerViewModel.dtmMapExpandData.observe(activity) { pair ->
                    val state = pair.first
                    if (state == GpsHotSpotTrackerViewModel.Map.TO_EXPAND_STATE) {
                        showFullScreenHotSpotMap(
                            hotspot!!, pulseOrderGuid, pair.second as Boolean
                        )
                    } else if (state == GpsHotSpotTrackerViewModel.Map.REMOVE_EXPAND_STATE) {
                        removeFullScreenDtmFragment()
                    }
                }
                val dtmInfoLayout = LinearLayout(activity).apply {
                    this.orientation = LinearLayout.VERTICAL
                }
                // This uses the status captured at construction, so a placed-order flow with no
                // status yet binds as not complete.
                val orderCompleled = trackerOrderStatus?.orderStatus == OrderStatus.COMPLETE

                val dtmInfoView = TrackerDtmInfoView(activity).also {
                    it.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // A missing driver number becomes empty, and isNotBlank() then binds the view
                    // with the call option off.
                    val phoneNumber: String = trackerOrderStatus?.driverPhoneNumber ?: ""
                    it.bindView(
                        phoneNumber.isNotBlank(),
                        hotspot!!,
                        getDtmTrackerListener(phoneNumber),
                        orderCompleled
                    )
                }.apply {
                    dtmInfoLayout.addView(this)
                }

                // The ETA value must be non-null when it reaches this observer.
                dtmEtaViewModel.dtmCustomerEta.observe(activity) { mode ->
                    dtmInfoView.onNewCustomerEtaSuccess(mode!!)
                }
                dtmEtaViewModel.dtmDriverStatus.observe(activity) { driverStatusChanged ->
                    if (driverStatusChanged) {
                        dtmInfoView.onDriverArrived()
                    }
                }

                // A true signal pauses the info view; false is ignored.
                dtmEtaViewModel.dtmFirstEtaCall.observe(activity) { signalDtm ->
                    if (signalDtm) {
                        dtmInfoView.onPause()
                    }
                }

                (activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_delivery_extra_map_data)).apply {
                    this.visibility = View.VISIBLE
                    this.addView(dtmInfoLayout)
                }
                // This runs for each status published and also on subscription, because LiveData
                // hands its latest value to a new observer. Statuses without a hotspot are
                // ignored.
                activity.trackerViewModel.trackerStatusData.observe(activity) { trackerStatus ->
                    if (trackerStatus.hotspot != null) {
                        // The delivery coordinates are set only by the hotspot-status branch, so
                        // placed-order flows never repair coordinates.
                        if (deliveryLatitude != null && deliveryLongitude != null) {
                            fixHotspotCoordinates(trackerStatus.hotspot, deliveryLatitude!!, deliveryLongitude!!)
                        }
                        updateDtmInfoView(dtmInfoView, trackerStatus)
                    }
                }
            }
        }
    }

    /**
     * Restores the home toolbar and hides the big map container; the container's child views stay
     * in place.
     */
    private fun removeFullScreenDtmFragment() {
        activity.apply {
            setUpActivityToolBar(
                R.drawable.ic_home_white,
                getString(R.string.pizza_tracker_title)
            )
        }
        fullGpsBigMapContainer.visibility = View.GONE
    }

    /**
     * Switches the toolbar to a close icon with the delivery-tracker title and reveals the big map
     * container.
     */
    private fun showFullScreenHotSpotMap(hotspot: Hotspot, pulseOrderGuid: String?, isOrderComplete: Boolean) {
        activity.apply {
            setUpActivityToolBar(R.drawable.ic_close_white, getString(R.string.delivery_tracker))
        }
        fullGpsBigMapContainer.visibility = View.VISIBLE
    }

    /**
     * Rebinds only when the status has a driver number, which turns the call option on. A status
     * without one keeps the previous binding. The caller has already checked that the hotspot is
     * non-null.
     */
    private fun updateDtmInfoView(dtmInfoView: TrackerDtmInfoView, status: TrackerOrderStatus?) {
        if (!status?.driverPhoneNumber.isNullOrBlank()) {
            dtmInfoView.bindView(
                true, status!!.hotspot, getDtmTrackerListener(status.driverPhoneNumber),
                status.orderStatus == OrderStatus.COMPLETE
            )
        }
    }

    /**
     * These helpers take the delegate as a parameter, so the lazy initializers above can call them
     * with this.
     */
    companion object {
        fun createGpsHotSpotTrackerViewModel(delegate: DtmDelegate): GpsHotSpotTrackerViewModel {
            return ViewModelProvider(delegate.activity).get(GpsHotSpotTrackerViewModel::class.java)
        }

        fun createDtmEtaViewModel(delegate: DtmDelegate): DtmEtaViewModel {
            val activity = delegate.activity
            return ViewModelProvider(activity).get(DtmEtaViewModel::class.java)
        }

        fun findMapContainer(delegate: DtmDelegate): FrameLayout {
            return delegate.activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_delivery_extra_map)
        }

        fun findFullGpsBigMapContainer(delegate: DtmDelegate): FrameLayout {
            return delegate.activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_delivery_extra_map_big)
        }
    }
}
