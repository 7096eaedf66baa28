/*
 * Shows a delivery hotspot on a Google map in a tracker screen and keeps the camera, the driver
 * pin and the estimated-arrival label in step with order tracker updates. onAfterViews reads the
 * hotspot, the expand state and the wait and order times from the arguments built by newInstance.
 * setUpHotspot then requests the map, schedules a delayed camera adjustment and subscribes to two
 * TrackerViewModel streams. Status changes recompute the arrival text and map type, and statuses
 * that carry a location move the driver marker and rerun loadHotspot, which frames hotspot, device
 * and driver together. Every step that needs the map does nothing while mGoogleMap is null.
 */
package com.bralenor.fragments.tracker

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.storelocator.Hotspot
import com.bralenor.ecommerce.order.models.tracker.DeliveryStatus
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.tracker.main.GpsHotSpotTrackerViewModel
import com.bralenor.tracker.viewmodel.TrackerViewModel
import com.bralenor.utils.PermissionUtil
import com.bralenor.utils.ViewUtil
import com.bralenor.utils.getResizedBitMap
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.Task

class TrackerHotspotInfoFragment : BaseFragment(), OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener {


    /**
     * Null when no hotspot was passed; adjustMapCamera then returns early, so the camera is never
     * moved.
     */
    private var mHotspotLatLng: LatLng? = null
    private lateinit var mTrackerViewModel: TrackerViewModel
    /**
     * Read once from the arguments and never changed here; it picks the button icon and action and
     * feeds the flag that updateCamera passes on.
     */
    private var mIsFullScreenMap: Boolean = false
    /**
     * Hotspot marker whose info window carries the arrival time; showMarker and hideMarker return
     * early while it is null.
     */
    private var mMarker: Marker? = null
    /**
     * Created on the first usable driver location and moved in place afterwards, so at most one
     * driver marker exists.
     */
    private var mDriverMarker: Marker? = null
    /**
     * Latest arrival text; getInfoContents displays it, and updateNewTrackerInfo falls back to the
     * wait-range calculation only while it is blank.
     */
    private var mEstArrivalTime: String? = null
    private lateinit var mMapContainer: FrameLayout
    /**
     * Nullable map; the driver pin, the camera and the satellite switch are all skipped while it
     * is null.
     */
    private var mGoogleMap: GoogleMap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tracker_hotspot_info, container, false)
    }

    override fun onAfterViews() {
        // The hotspot argument may be null; the camera is then left as it is.
        val hotspot = arguments!!.getSerializable(ARG_HOTSPOT) as Hotspot?
        mHotspotLatLng = hotspot?.let { LatLng(it.latitude, it.longitude) }
        // Defaults to false when the argument is missing.
        mIsFullScreenMap = arguments!!.getBoolean(ARG_EXTRA_IS_EXPAND_STATE, false)
        // Scoped to the activity, so every fragment in that activity gets the same instance and
        // sees the same tracker status.
        mTrackerViewModel = ViewModelProvider(requireActivity()).get(TrackerViewModel::class.java)
        mMapContainer = requireView().findViewById(R.id.fragment_tracker_map_container)
        // Must run after the view model and map container are assigned, since it reads the view
        // model at once and the camera path uses the container.
        setUpHotspot()


        // Set up expand/collapse button
        val viewModel = ViewModelProvider(activity!!).get(GpsHotSpotTrackerViewModel::class.java)
        requireView().findViewById<ImageButton>(R.id.fragment_tracker_hotspot_button_expand_collapse).apply {
            // Shows zoom-out while expanded and zoom-in otherwise, fixed at setup time.
            setImageResource(if (mIsFullScreenMap) R.drawable.ic_zoom_out else R.drawable.ic_zoom_in)
            setOnClickListener {
                // The click leaves mIsFullScreenMap unchanged and only asks the view model for the
                // opposite state.
                if (mIsFullScreenMap) {
                    viewModel.onGpsMapExpandStateChanged(GpsHotSpotTrackerViewModel.Map.REMOVE_EXPAND_STATE)
                } else {
                    viewModel.onGpsMapExpandStateChanged(GpsHotSpotTrackerViewModel.Map.TO_EXPAND_STATE)
                }
            }
        }
    }

    /**
     * Centers the map on the hotspot when no location is available.
     * Otherwise the map is zoomed to show the hotspot, the given location and the driver marker.
     *
     * @param location last known device location, or null
     */
    private fun adjustMapCamera(location: Location?) {
        // Both the map and the hotspot are required, so the delayed first call can also end here.
        if (mGoogleMap == null || mHotspotLatLng == null) {
            return
        }
        if (location == null) { // no location, centering map on hotspot
            updateCamera(false, CameraUpdateFactory.newLatLngZoom(mHotspotLatLng!!, ZOOM_LEVEL_NORMAL))
        } else { // zooming out map to show hotspot, location and driver pin
            // The bounds grow to cover each included point: a hotspot at (45.50, -73.57) and a
            // device at (45.52, -73.60) give southwest (45.50, -73.60) and northeast (45.52,
            // -73.57).
            val boundsBuilder = LatLngBounds.Builder()
                    .include(mHotspotLatLng!!)
                    .include(LatLng(location.latitude, location.longitude))
            // The driver point joins the bounds only once a driver marker exists.
            if (mDriverMarker != null) {
                boundsBuilder.include(
                        mDriverMarker!!.position)
            }
            // Calls ViewUtil directly with true instead of going through updateCamera; the
            // container-derived padding is passed as the bounds padding in pixels.
            ViewUtil.safelyUpdateCamera(mGoogleMap,
                    mMapContainer,
                    true,
                    CameraUpdateFactory.newLatLngBounds(
                            boundsBuilder.build(),
                            ViewUtil.getMapFragmentPadding(mMapContainer))
            )
        }
    }

    private fun setUpHotspot() {
        // The !! throws if the layout has no SupportMapFragment under this id.
        val supportMapFragment = childFragmentManager
                .findFragmentById(R.id.fragment_tracker_hotspot_fl_map) as SupportMapFragment?
        supportMapFragment!!.getMapAsync(this)

        // load the hotspot after a delay
        Handler().postDelayed({
            // The post fires 2000 ms later regardless of lifecycle, so this check drops it once
            // the fragment has no activity.
            if (activity == null) {
                return@postDelayed
            }
            loadHotspot()
        }, 2000)
        // Applies a status already held before observing, so arrival text appears without waiting
        // for a change.
        val trackerStatus = mTrackerViewModel.trackerStatusData.value
        if (trackerStatus != null) {
            updateNewTrackerInfo(trackerStatus)
        }

        // call update map for each tracker status update
        mTrackerViewModel.trackerStatusChangedData.observe(viewLifecycleOwner, Observer { status: TrackerOrderStatus ->
            loadHotspot()
            // Each change first reframes the camera, then re-evaluates the arrival text and map
            // type.
            updateNewTrackerInfo(status)
        })

        // LiveData also hands its held value to this new observer once active, so the driver pin
        // can be drawn from the status already applied above.
        mTrackerViewModel.trackerStatusData.observe(viewLifecycleOwner, Observer { status: TrackerOrderStatus ->
            handleDriverLocation(status)
        })
        // Runs after the status above, so a valid arrival time from the arguments replaces any
        // text that status produced.
        handleEstArrivalTime(arguments!!.getString(ARG_ESTIMATED_WAIT_TIME),
                arguments!!.getString(ARG_STORE_PLACE_ORDER_TIME))
    }

    private fun loadHotspot() {
        // Without location permission the camera only centres on the hotspot.
        if (!PermissionUtil.isLocationPermissionGranted(context)) {
            adjustMapCamera(null)
            return
        }
        // lastLocation may succeed with a null result, which adjustMapCamera treats as no
        // location; a failed task leaves the camera untouched.
        LocationServices.getFusedLocationProviderClient(requireContext())
                .lastLocation
                .addOnCompleteListener { task: Task<Location> ->
                    if (task.isSuccessful) {
                        adjustMapCamera(task.result)
                    }
                }
    }


    private fun handleDriverLocation(status: TrackerOrderStatus?) {
        if (mGoogleMap != null) {
            val point = status!!.currentLocation
            // Only these three delivery states show the pin; in any other state an existing pin
            // stays where it was.
            if (status.deliveryStatus == DeliveryStatus.LEFT_STORE
                    || status.deliveryStatus == DeliveryStatus.APPROACHING_DESTINATION
                    || status.deliveryStatus == DeliveryStatus.AT_THE_DOOR) {

                // driver pin requires driver lat/lon to be available
                if (point == null || point.latitude == 0.0) {
                    // A latitude of exactly 0.0 counts as no fix, so the pin and the camera are
                    // left unchanged.
                    return
                }

                // showing or updating driver pin
                val latLng = LatLng(point.latitude, point.longitude)
                if (mDriverMarker == null) {
                    val resizedBitMap = getResizedBitMap(R.drawable.ic_map_driver, resources)
                    // ANCHOR_POINT of 0.5 on both axes centres the icon on the driver's
                    // coordinates instead of the default bottom-centre.
                    mDriverMarker = mGoogleMap!!.addMarker(
                            MarkerOptions()
                                    .position(latLng)
                                    .anchor(ANCHOR_POINT, ANCHOR_POINT)
                                    .icon(BitmapDescriptorFactory.fromBitmap(resizedBitMap!!))
                    )
                } else {
                    mDriverMarker!!.position = latLng
                }

                //showing or updating driver pin label
                if (status.customerEtaInSeconds > 0) {
                    // The title is blanked so the info window shows only the ETA snippet.
                    mDriverMarker!!.title = ""
                    // Under a minute shows "<1"; otherwise seconds are rounded to minutes, e.g. 89
                    // s gives 1.48 and rounds to 1, while 90 s gives 1.5 and rounds to 2.
                    if (status.customerEtaInSeconds < 60) {
                        mDriverMarker!!.snippet = getString(R.string.delivery_eta, "<1")
                    } else {
                        val etaInMins = Math.round(status.customerEtaInSeconds / 60.0).toInt()
                        mDriverMarker!!.snippet = getString(R.string.delivery_eta, etaInMins.toString())
                    }
                    mDriverMarker!!.showInfoWindow()
                }
                // Reframes the camera on every driver update so the moved pin stays in view,
                // fetching the device location again each time.
                loadHotspot()
            }
        }
    }

    private fun updateCamera(hasDriverLocation: Boolean, update: CameraUpdate) {
        // The flag is false only when there is a driver location and the map is full screen;
        // adjustMapCamera passes false for hasDriverLocation, so it sends true.
        ViewUtil.safelyUpdateCamera(mGoogleMap,
                mMapContainer,
                !hasDriverLocation || !mIsFullScreenMap,
                update)
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
    }

    /**
     * Returning true consumes the click, so the map's default move to the user's location does not
     * happen.
     */
    override fun onMyLocationButtonClick(): Boolean {
        // consume event and do nothing
        return true
    }

    private fun handleEstArrivalTime(estimatedWaitMinutes: String?, storePlaceOrderTime: String?) {
        // Both the wait range and the order time must be non-blank.
        if (StringUtil.isBlank(estimatedWaitMinutes) || StringUtil.isBlank(storePlaceOrderTime)) {
            return
        }
        // A range such as "30-45" splits into ["30", "45"] and uses 45; a single value such as
        // "30" returns below, and "30-45-60" also uses 45.
        val estimatedWaitMinutesRange = estimatedWaitMinutes!!.split("-").dropLastWhile { it.isEmpty() }
        if (estimatedWaitMinutesRange.size < 2) {
            return
        }
        // toInt throws NumberFormatException when the upper part is not a plain integer, such as
        // "45 min".
        val higherETAMins = estimatedWaitMinutesRange[1].toInt()
        // A blank result leaves mEstArrivalTime and the marker unchanged.
        val arrivalTime = DateFormatUtil.reformatDateForTrackerHotspot(storePlaceOrderTime!!, higherETAMins)
        if (!StringUtil.isBlank(arrivalTime)) {
            mEstArrivalTime = arrivalTime
            showMarker(arrivalTime)
        }
    }

    inner class InfoWindowAdapter private constructor() : GoogleMap.InfoWindowAdapter {
        /**
         * Returning null keeps the default window frame and fills it from getInfoContents.
         */
        override fun getInfoWindow(marker: Marker): View? {
            return null
        }

        override fun getInfoContents(marker: Marker): View? {
            val v = layoutInflater.inflate(R.layout.view_tracker_marker_two_text, null)
            // Reads mEstArrivalTime when the window is built, not the marker's snippet.
            v.findViewById<TextView>(R.id.tracker_marker_two_text_time).text = mEstArrivalTime
            return v
        }
    }

    private fun showMarker(time: String?) {
        if (mMarker == null) {
            return
        }
        // Sets the title and time, then opens the window; nothing happens without a hotspot
        // marker.
        mMarker!!.title = getString(R.string.estimated_arrival)
        mMarker!!.snippet = time
        mMarker!!.showInfoWindow()
    }

    private fun hideMarker() {
        if (mMarker == null) {
            return
        }
        // Blanks both texts and closes the window, so the arrival time disappears.
        mMarker!!.title = ""
        mMarker!!.snippet = ""
        mMarker!!.hideInfoWindow()
    }

    private fun updateNewTrackerInfo(trackerOrderStatus: TrackerOrderStatus) {
        when (trackerOrderStatus.orderStatus) {
            OrderStatus.OUT_THE_DOOR, OrderStatus.COMPLETE -> {
                // The delivery time is derived by DateFormatUtil from startTime and
                // orderDeliveryTimeSecs; a blank result keeps the previous text.
                val calculatedDeliveryTime = DateFormatUtil.calculateDeliveryTime(
                        trackerOrderStatus.startTime, trackerOrderStatus.orderDeliveryTimeSecs)
                if (StringUtil.isNotBlank(calculatedDeliveryTime)) {
                    mEstArrivalTime = calculatedDeliveryTime
                    showMarker(calculatedDeliveryTime)
                }
                // The satellite view and aerial info label switch on only when the map is held.
                mGoogleMap?.run {
                    mapType = GoogleMap.MAP_TYPE_SATELLITE
                    requireView().findViewById<View>(R.id.fragment_tracker_hotspot_tv_aerial_info).visibility = View.VISIBLE
                }
            }
            OrderStatus.UNKNOWN, OrderStatus.CANCELLED -> {
                // Hide marker from hotspot in case order has been cancelled.
                hideMarker()
                // Returning here skips the fallback below, so a cancelled or unknown order gets no
                // new arrival text.
                return
            }
            else -> {
            }
        }
        // Fallback only while no arrival text exists; startTime is formatted as "yyyy-MM-dd
        // HH:mm:ss" to serve as the order time.
        if (StringUtil.isBlank(mEstArrivalTime)) {
            handleEstArrivalTime(trackerOrderStatus.estimatedWaitMinutes,
                    DateFormatUtil.formatDate(trackerOrderStatus.startTime, "yyyy-MM-dd HH:mm:ss"))
        }
    }

    companion object {
        private const val ARG_EXTRA_IS_EXPAND_STATE = "ARG_EXTRA_IS_EXPAND_STATE"
        private const val ANCHOR_POINT = .5f
        /**
         * Zoom used when the camera centres on the hotspot alone.
         */
        private const val ZOOM_LEVEL_NORMAL = 15f
        private const val ARG_ESTIMATED_WAIT_TIME = "arg_estimated_wait_time"
        private const val ARG_STORE_PLACE_ORDER_TIME = "arg_store_place_order_time"
        private const val ARG_HOTSPOT = "arg_hotspot"

        @JvmStatic
        fun newInstance(hotspot: Hotspot?, estimatedWaitTime: String?, storePlaceOrderTime: String?, isExpandState: Boolean): TrackerHotspotInfoFragment {
            val fragment = TrackerHotspotInfoFragment()
            val arguments = Bundle()
            arguments.putSerializable(ARG_HOTSPOT, hotspot)
            arguments.putString(ARG_ESTIMATED_WAIT_TIME, estimatedWaitTime)
            arguments.putString(ARG_STORE_PLACE_ORDER_TIME, storePlaceOrderTime)
            arguments.putBoolean(ARG_EXTRA_IS_EXPAND_STATE, isExpandState)
            fragment.arguments = arguments
            return fragment
        }
    }
}
