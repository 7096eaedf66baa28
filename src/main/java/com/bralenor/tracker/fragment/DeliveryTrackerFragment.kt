/*
 * Shows a delivery's progress on a map, with markers for the store, the delivery address and the
 * driver, plus optional full-screen status text, an overlay and a button that opens a driver
 * profile dialog. Coordinates and the first status arrive as fragment arguments. Later statuses
 * arrive through the activity-scoped TrackerViewModel's LiveData and enter through
 * updateNewTrackerStatus. updateStatusInfo turns each status into a DeliveryStatus and updates the
 * customer marker, and refreshCoordinatesInMap uses that value to place the driver marker and
 * frame the camera. The map can arrive before or after the first status, so every map step checks
 * mGoogleMap, and camera moves are ignored until the map reports it has finished loading.
 */
package com.bralenor.tracker.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.android.sdk.common.DateFormatUtil
import com.bralenor.common.kt.BaseFragment
import com.bralenor.common.kt.model.LoadingDataStatus
import com.bralenor.config.ConfigKey
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.ecommerce.order.models.store.StoreCoordinates
import com.bralenor.ecommerce.order.models.tracker.DeliveryStatus
import com.bralenor.ecommerce.order.models.tracker.DriverInformation
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.fragments.tracker.DriverProfileDialogFragment
import com.bralenor.tracker.main.GpsHotSpotTrackerViewModel
import com.bralenor.tracker.viewmodel.TrackerViewModel
import com.bralenor.utils.TrackerStatusUtil
import com.bralenor.utils.ViewUtil
import com.bralenor.utils.getResizedBitMap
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

import java.util.Date
import kotlin.math.roundToInt

/**
 * Delivery tracker fragment
 */
class DeliveryTrackerFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    /**
     * Null until onMapReady runs, and every map step checks it, because getMapAsync delivers the
     * map later than onAfterViews.
     */
    private var mGoogleMap: GoogleMap? = null
    private lateinit var mDriverTrackingInfo: CardView
    /**
     * Looked up the first time the CTA is needed; while it is null, no driver-info observer has
     * been registered.
     */
    private var mCtaButton: Button? = null
    private var mCustomerLocationMarker: Marker? = null
    private var mStoreLocationMarker: Marker? = null
    /**
     * Rebuilt on every refreshCoordinatesInMap call: the old marker is removed first, so at most
     * one driver marker exists.
     */
    private var mDriverLocationMarker: Marker? = null
    /**
     * Latest status seen, first from the arguments and then from the view model; a null value
     * makes updateStatusInfo treat the order as DISPATCHED.
     */
    private var mTrackerOrderStatus: TrackerOrderStatus? = null
    private var mStoreLatLng: LatLng? = null
    private var mCustomerLatLng: LatLng? = null
    /**
     * Non-null only while the driver is travelling (LEFT_STORE, APPROACHING_DESTINATION or
     * AT_THE_DOOR) and reports a non-zero latitude.
     */
    private var mDriverLatLng: LatLng? = null
    private lateinit var mMapContainer: FrameLayout
    private lateinit var mTrackerViewModel: TrackerViewModel
    private lateinit var mGpsHotSpotTrackerViewModel: GpsHotSpotTrackerViewModel
    private lateinit var mMainTextView: TextView
    private lateinit var mSecondaryTextView: TextView
    /**
     * Set by the map-loaded callback; until then updateCamera drops every camera update.
     */
    private var isMapLoaded = false
    /**
     * Comes from the arguments and is fixed for the fragment's life; it turns on map gestures and
     * the full-screen text and selects the analytics screen name.
     */
    private var mIsFullScreenMap = false
    private var mShouldShowOverLay = false
    private lateinit var mOverlayLL: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_driver_tracking_map, container, false)
    }

    /**
     * Wires up the views, both activity-scoped view models and the argument values, then starts
     * observing status. The map request is made first, but the map arrives through onMapReady,
     * which may run before or after a status arrives.
     */
    override fun onAfterViews() {
        val supportMapFragment = childFragmentManager
                .findFragmentById(R.id.driver_tracking_fl_google_map) as SupportMapFragment?
        supportMapFragment!!.getMapAsync(this)
        mTrackerViewModel = ViewModelProvider(activity!!).get(TrackerViewModel::class.java)
        mGpsHotSpotTrackerViewModel = ViewModelProvider(activity!!).get(GpsHotSpotTrackerViewModel::class.java)
        mMainTextView = view!!.findViewById(R.id.driver_tracking_tv_main)
        mMapContainer = view!!.findViewById(R.id.driver_tracking_map_container)
        mSecondaryTextView = view!!.findViewById(R.id.driver_tracking_tv_secondary)
        mDriverTrackingInfo = requireView().findViewById(R.id.driver_tracking_cv_info)
        mStoreLatLng = AddressUtil.parseStoreCoordinates(arguments!!
                .getSerializable(ARG_EXTRA_STORE_COORDINATES) as StoreCoordinates?)
        mTrackerOrderStatus = arguments!!
                .getSerializable(ARG_EXTRA_TRACKER_STATUS) as TrackerOrderStatus?
        if (mTrackerOrderStatus != null) {
            val customerCoordinates = mTrackerOrderStatus!!.deliveryLocation
            // A latitude of exactly 0.0 is treated as "no position", the same rule used for the
            // driver below and in updateNewTrackerStatus.
            if (customerCoordinates != null && customerCoordinates.latitude != 0.0) {
                mCustomerLatLng = LatLng(customerCoordinates.latitude, customerCoordinates.longitude)
            }
            val driverLocation = mTrackerOrderStatus!!.currentLocation
            if (driverLocation != null && driverLocation.latitude != 0.0) {
                mDriverLatLng = LatLng(driverLocation.latitude, driverLocation.longitude)
            }
        }
        val expandCollapseButton = view!!.findViewById<ImageButton>(R.id.driver_tracking_button_expand_collapse)
        mIsFullScreenMap = arguments!!.getBoolean(ARG_EXTRA_IS_EXPAND_STATE, false)
        expandCollapseButton.setImageResource(if (mIsFullScreenMap) R.drawable.ic_zoom_out else R.drawable.ic_zoom_in)
        expandCollapseButton.setOnClickListener { handleExpandCollapseClick(it) }
        // The full-screen text is filled once from the current value and then kept in step by the
        // observer.
        if (mIsFullScreenMap) {
            Analytics.trackPageView(Analytics.Builder("Expanded Map")
                    .eventLabel("Current tracker stage "
                            + getOrderStatus(mTrackerViewModel.trackerStatusData.value)).build())
            Analytics.trackPageView(Analytics.Builder("Delivery Tracker").build())
            mDriverTrackingInfo.visibility = View.VISIBLE
            updateFullScreenText(mTrackerViewModel.gpsTrackerStatusData.value)
            mTrackerViewModel.gpsTrackerStatusData.observe(this, Observer { trackerStatusData -> updateFullScreenText(trackerStatusData) })
            view!!.findViewById<View>(R.id.driver_tracking_tv_no_tracking).visibility = View.GONE
        }
        mShouldShowOverLay = arguments!!.getBoolean(ARG_EXTRA_SHOW_INITIAL_OVERLAY, false)
        mOverlayLL = view!!.findViewById(R.id.driver_tracking_ll_overlay)
        // Applied once from the initial status and again on every status change.
        handleShowingOverLay()
        // Registered last, so the marker, overlay and CTA fields it touches are already assigned
        // when LiveData delivers its current value.
        mTrackerViewModel.trackerStatusData.observe(this, Observer { orderStatus -> updateNewTrackerStatus(orderStatus) })
    }

    override fun onDestroy() {
        // The adapter is an inner class and keeps a reference to this fragment, so it is detached
        // here.
        mGoogleMap?.setInfoWindowAdapter(null)
        super.onDestroy()
    }

    private fun getOrderStatus(trackerOrderStatus: TrackerOrderStatus?): String {
        return if (trackerOrderStatus == null) "" else trackerOrderStatus.orderStatus.name
    }

    /**
     * getInfoWindow returns null, so the map keeps its default bubble frame and puts
     * getInfoContents inside it. The title and snippet rows are hidden when blank, which lets the
     * code show only an ETA or only "delivered" by setting title to "".
     */
    inner class InfoWindowAdapter : GoogleMap.InfoWindowAdapter {
        override fun getInfoWindow(marker: Marker): View? {
            return null
        }

        override fun getInfoContents(marker: Marker): View {
            val customView = layoutInflater.inflate(R.layout.view_tracker_marker_two_text, null)
            val title = customView.findViewById<TextView>(R.id.tracker_marker_two_text_title)
            if (StringUtil.isNotBlank(marker.title)) {
                title.visibility = View.VISIBLE
                title.text = marker.title
            } else {
                title.visibility = View.GONE
            }
            val time = customView.findViewById<TextView>(R.id.tracker_marker_two_text_time)
            if (StringUtil.isNotBlank(marker.snippet)) {
                time.visibility = View.VISIBLE
                time.text = marker.snippet
            } else {
                time.visibility = View.GONE
            }
            return customView
        }
    }

    /**
     * Gestures are enabled only in full-screen mode. The store and customer markers are added once
     * here, and the customer marker may be added later in updateNewTrackerStatus if the address
     * was missing at first. The closing refresh runs before the map has loaded, so its camera
     * moves are dropped, and the load callback then centres on the store at ZOOM_LEVEL_NORMAL.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        mGoogleMap!!.uiSettings.isZoomControlsEnabled = false
        mGoogleMap!!.uiSettings.isMapToolbarEnabled = false
        mGoogleMap!!.uiSettings.setAllGesturesEnabled(mIsFullScreenMap)
        mGoogleMap!!.setInfoWindowAdapter(InfoWindowAdapter())
        mGoogleMap!!.setOnMapLoadedCallback {
            isMapLoaded = true
            if (mStoreLatLng != null) {
                updateCamera(false, CameraUpdateFactory.newLatLngZoom(mStoreLatLng!!, ZOOM_LEVEL_NORMAL))
            }
        }
        if (mStoreLatLng != null) {
            mStoreLocationMarker = mGoogleMap!!.addMarker(MarkerOptions().position(mStoreLatLng!!).icon(BitmapDescriptorFactory.fromBitmap(getResizedBitMap(R.drawable.logo, resources)!!)).anchor(ANCHOR_POINT, ANCHOR_POINT))
        }
        if (mCustomerLatLng != null) {
            mCustomerLocationMarker = mGoogleMap!!.addMarker(MarkerOptions().position(mCustomerLatLng!!).icon(BitmapDescriptorFactory.fromBitmap(getResizedBitMap(R.drawable.ic_map_delivery_location, resources)!!)).anchor(ANCHOR_POINT, ANCHOR_POINT))
        }
        mGoogleMap!!.setOnMarkerClickListener(this)
        refreshCoordinatesInMap(true, updateStatusInfo())
    }

    /**
     * Picks a camera target from the derived delivery status. DISPATCHED frames the store and the
     * customer, or zooms to the store alone when the customer is unknown. COMPLETE and DRIVER_IN
     * centre on the customer. Every other status frames the customer and the driver and draws the
     * driver marker with an ETA bubble.
     */
    private fun refreshCoordinatesInMap(shouldAnimate: Boolean, deliveryStatus: DeliveryStatus?) {
        if (mDriverLocationMarker != null) {
            mDriverLocationMarker!!.remove()
            mDriverLocationMarker = null
        }
        val boundsBuilder = LatLngBounds.Builder()
        var shouldZoomMapToBounds = false
        if (deliveryStatus == DeliveryStatus.DISPATCHED) {
            if (mStoreLatLng != null) {
                boundsBuilder.include(mStoreLatLng!!)
                shouldZoomMapToBounds = true
            }
            if (mCustomerLatLng != null) {
                shouldZoomMapToBounds = true
                boundsBuilder.include(mCustomerLatLng!!)
            }
            if (shouldZoomMapToBounds) {
                // Reaching here with a null customer means the store was included, so the non-null
                // assertion on mStoreLatLng holds.
                if (mCustomerLatLng == null) {
                    updateCamera(shouldAnimate, CameraUpdateFactory.newLatLngZoom(mStoreLatLng!!, ZOOM_LEVEL_NORMAL))
                } else {
                    updateCamera(shouldAnimate, CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), ViewUtil.getMapFragmentPadding(mMapContainer)))
                }
            }
        } else if (deliveryStatus != DeliveryStatus.COMPLETE && deliveryStatus != DeliveryStatus.DRIVER_IN) {
            if (mCustomerLatLng != null) {
                shouldZoomMapToBounds = true
                boundsBuilder.include(mCustomerLatLng!!)
            }
            // mDriverLatLng is only set from mTrackerOrderStatus, so the status assertions below
            // hold whenever the driver is known.
            if (mDriverLatLng != null) {
                if (!shouldZoomMapToBounds) {
                    shouldZoomMapToBounds = true
                }
                boundsBuilder.include(mDriverLatLng!!)
                mDriverLocationMarker = mGoogleMap!!.addMarker(MarkerOptions().position(mDriverLatLng!!).icon(BitmapDescriptorFactory.fromBitmap(getResizedBitMap(R.drawable.ic_map_driver, resources)!!)).anchor(ANCHOR_POINT, ANCHOR_POINT))
                // For example, 45 s shows "<1", and 130 s gives 130/60.0 = 2.17, which rounds to
                // 2. An ETA of zero or less adds no bubble.
                if (mTrackerOrderStatus!!.customerEtaInSeconds > 0) {
                    mDriverLocationMarker!!.title = ""
                    if (mTrackerOrderStatus!!.customerEtaInSeconds < 60) {
                        mDriverLocationMarker!!.snippet = getString(R.string.delivery_eta, "<1")
                    } else {
                        val mins = (mTrackerOrderStatus!!.customerEtaInSeconds / 60.0).roundToInt()
                        mDriverLocationMarker!!.snippet = getString(R.string.delivery_eta, mins.toString())
                    }
                    mDriverLocationMarker!!.showInfoWindow()
                }
            }
            if (shouldZoomMapToBounds) {
                updateCamera(shouldAnimate, CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), ViewUtil.getMapFragmentPadding(mMapContainer)))
            }
        } else {
            // After delivery only the address matters, so the camera centres on it at normal zoom
            // instead of framing bounds.
            if (mCustomerLatLng != null) {
                updateCamera(shouldAnimate, CameraUpdateFactory.newLatLngZoom(mCustomerLatLng!!, ZOOM_LEVEL_NORMAL))
            }
        }
    }

    /**
     * The third argument is true unless an animated update is requested in full-screen mode.
     */
    private fun updateCamera(shouldAnimate: Boolean, update: CameraUpdate) {
        if (isMapLoaded) {
            ViewUtil.safelyUpdateCamera(mGoogleMap, mMapContainer, !shouldAnimate || !mIsFullScreenMap, update)
        }
    }

    /**
     * Does not resize anything itself: it logs the event and asks the shared
     * GpsHotSpotTrackerViewModel to leave or enter the expanded state, and the owner of that view
     * model acts on it.
     */
    private fun handleExpandCollapseClick(view: View) {
        if (mIsFullScreenMap) {
            Analytics.trackEvent(Analytics.Builder("Expanded Map")
                    .eventName("Collapse Map")
                    .eventLabel(getOrderStatus(mTrackerViewModel.trackerStatusData.value)).build())
            mGpsHotSpotTrackerViewModel.onGpsMapExpandStateChanged(GpsHotSpotTrackerViewModel.Map.REMOVE_EXPAND_STATE)
        } else {
            Analytics.trackEvent(Analytics.Builder("Order Confirmation")
                    .eventName("Expand Map").build())
            mGpsHotSpotTrackerViewModel.onGpsMapExpandStateChanged(GpsHotSpotTrackerViewModel.Map.TO_EXPAND_STATE)
        }
    }

    /**
     * A null value leaves both texts as they are, and the secondary line is shown only for a
     * non-blank multiple-run message.
     */
    private fun updateFullScreenText(trackerStatusData: TrackerViewModel.TrackerStatusData?) {
        if (trackerStatusData != null) {
            mMainTextView.text = trackerStatusData.gpsStatus
            mMainTextView.visibility = View.VISIBLE
            if (StringUtil.isNotBlank(trackerStatusData.multipleRunMessage)) {
                mSecondaryTextView.visibility = View.VISIBLE
                mSecondaryTextView.text = trackerStatusData.multipleRunMessage
            } else {
                mSecondaryTextView.visibility = View.GONE
            }
        }
    }

    /**
     * CTA_CUSTOMER_EXPERIENCE acts as the master switch, and at least one of CTA_PROFILE or
     * CTA_BADGES must also be on.
     */
    private fun isCtaFeatureEnabled(): Boolean {
        return if (!Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CTA_CUSTOMER_EXPERIENCE)) {
            false
        } else Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CTA_PROFILE) || Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CTA_BADGES)
    }

    /**
     * Cancelled, hotspot and carryout orders are handed back to the view model and are not stored,
     * so mTrackerOrderStatus keeps the previous delivery status. The CTA is shown only for
     * OUT_THE_DOOR orders with a driver id when the feature is enabled.
     */
    private fun updateNewTrackerStatus(newTrackerOrderStatus: TrackerOrderStatus) {
        if (newTrackerOrderStatus.orderStatus == OrderStatus.CANCELLED || newTrackerOrderStatus.serviceMethod == ServiceMethod.HOTSPOT || TrackerStatusUtil.isCarryout(newTrackerOrderStatus.serviceMethod)) {
            mGpsHotSpotTrackerViewModel.onGPSMapCannotHandleTrackerOrderStatus()
            return
        }
        if (!isCtaFeatureEnabled() || newTrackerOrderStatus.orderStatus != OrderStatus.OUT_THE_DOOR || newTrackerOrderStatus.driverId == null) {
            if (mCtaButton != null) {
                mCtaButton!!.visibility = View.GONE
                // With the CTA hidden, the info card stays visible only in full-screen mode, where
                // it also holds the status text.
                mDriverTrackingInfo.visibility = if (mIsFullScreenMap) View.VISIBLE else View.GONE
            }
        } else {
            if (mCtaButton == null) {
                mCtaButton = requireView().findViewById(R.id.driver_tracking_bt_cta_button)
                // Runs only the first time the button is found, so a single driver-info observer
                // is registered however many statuses arrive.
                handleOnCtaButtonClicked()
            }
            mCtaButton!!.visibility = View.VISIBLE
            mDriverTrackingInfo.visibility = View.VISIBLE
            mTrackerViewModel.driverName = newTrackerOrderStatus.driverName
            // The listener is replaced on each status, so a click always uses the newest store and
            // driver ids.
            mCtaButton!!.setOnClickListener { onCtaButtonClicked(newTrackerOrderStatus.storeId, newTrackerOrderStatus.driverId) }
        }
        mTrackerOrderStatus = newTrackerOrderStatus
        handleShowingOverLay()
        val driverLocation = mTrackerOrderStatus!!.currentLocation
        if ((mTrackerOrderStatus!!.deliveryStatus == DeliveryStatus.LEFT_STORE || mTrackerOrderStatus!!.deliveryStatus == DeliveryStatus.APPROACHING_DESTINATION || mTrackerOrderStatus!!.deliveryStatus == DeliveryStatus.AT_THE_DOOR)
                && driverLocation != null
                && driverLocation.latitude != 0.0) {
            mDriverLatLng = LatLng(driverLocation.latitude, driverLocation.longitude)
        } else {
            mDriverLatLng = null
        }
        // Without a map, only the derived status and the view model notifications are updated. No
        // markers exist yet, so marker changes in updateStatusInfo are skipped.
        if (mGoogleMap == null) {
            updateStatusInfo()
        } else {
            val customerCoordinates = mTrackerOrderStatus!!.deliveryLocation
            // Adds the customer marker only the first time a usable address appears, so later
            // statuses never create a second one.
            if (mCustomerLatLng == null && customerCoordinates != null && customerCoordinates.latitude != 0.0) {
                mCustomerLatLng = LatLng(customerCoordinates.latitude, customerCoordinates.longitude)
                mCustomerLocationMarker = mGoogleMap!!.addMarker(MarkerOptions().position(mCustomerLatLng!!).icon(BitmapDescriptorFactory.fromBitmap(getResizedBitMap(R.drawable.ic_map_delivery_location, resources)!!)).anchor(ANCHOR_POINT, ANCHOR_POINT))
            }
            val deliveryStatus = updateStatusInfo()
            refreshCoordinatesInMap(false, deliveryStatus)
            // The driver is en route, but no positive ETA was reported.
            if ((deliveryStatus == DeliveryStatus.LEFT_STORE || deliveryStatus == DeliveryStatus.APPROACHING_DESTINATION) && mTrackerOrderStatus!!.customerEtaInSeconds < 1) {
                Analytics.trackError("Order Confirmation", "Invalid Delivery Tracker ETA")
            }
        }
    }

    /**
     * Derives the DeliveryStatus that drives the map and updates the customer marker's ETA or
     * "delivered" display. With no status it returns DISPATCHED. UNKNOWN is mapped from the order
     * stage: a preparing stage gives DISPATCHED, COMPLETE gives COMPLETE, and any other stage
     * stays UNKNOWN.
     */
    private fun updateStatusInfo(): DeliveryStatus? {
        var deliveryStatus: DeliveryStatus? = if (mTrackerOrderStatus == null) {
            DeliveryStatus.DISPATCHED
        } else if (mTrackerOrderStatus!!.deliveryStatus == DeliveryStatus.UNKNOWN) {
            when (mTrackerOrderStatus!!.orderStatus) {
                OrderStatus.BEING_MADE, OrderStatus.IN_THE_OVEN, OrderStatus.ON_THE_RACK, OrderStatus.FUTURE, OrderStatus.WAITING -> DeliveryStatus.DISPATCHED
                OrderStatus.COMPLETE -> DeliveryStatus.COMPLETE
                else -> mTrackerOrderStatus!!.deliveryStatus
            }
        } else {
            mTrackerOrderStatus!!.deliveryStatus
        }
        // The null status case always yields DISPATCHED, so the non-null assertions here never see
        // null. For example, LEFT_STORE with latitude 0.0 is downgraded to UNKNOWN.
        if (deliveryStatus != DeliveryStatus.DISPATCHED && deliveryStatus != DeliveryStatus.COMPLETE && deliveryStatus != DeliveryStatus.DRIVER_IN
                && (mTrackerOrderStatus!!.currentLocation == null || mTrackerOrderStatus!!.currentLocation.latitude == 0.0)) {
            deliveryStatus = DeliveryStatus.UNKNOWN
            Analytics.trackError("Order Confirmation", "Invalid Delivery Location")
        }
        if (deliveryStatus == DeliveryStatus.COMPLETE || deliveryStatus == DeliveryStatus.DRIVER_IN) {
            // do completed/delivered things here
            if (mCustomerLocationMarker != null) {
                mCustomerLocationMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(getResizedBitMap(R.drawable.ic_map_delivery_location)!!))
                mCustomerLocationMarker?.title = ""
                mCustomerLocationMarker?.snippet = getString(R.string.delivered)
                mCustomerLocationMarker?.showInfoWindow()
            }

        } else if (mTrackerOrderStatus != null && mCustomerLocationMarker != null) {
            // A positive live ETA is added to the current time. Otherwise, when the driver is not
            // at or near the door, the estimate comes from the order start time plus the upper
            // bound of estimatedWaitMinutes.
            var etaTime: String? = null
            if (mTrackerOrderStatus!!.customerEtaInSeconds > 0) {
                etaTime = DateFormatUtil.calculateDeliveryTime(Date(), mTrackerOrderStatus!!.customerEtaInSeconds)
            } else if (mTrackerOrderStatus!!.startTime != null
                    && mTrackerOrderStatus!!.deliveryStatus != DeliveryStatus.AT_THE_DOOR
                    && mTrackerOrderStatus!!.deliveryStatus != DeliveryStatus.APPROACHING_DESTINATION) {
                etaTime = getEstArrivalTime(mTrackerOrderStatus!!.estimatedWaitMinutes, DateFormatUtil.formatDate(mTrackerOrderStatus!!.startTime, "yyyy-MM-dd HH:mm:ss"))
            }
            if (StringUtil.isNotBlank(etaTime)) {
                // The ETA is drawn into a custom view and rasterised as the marker icon. If
                // rendering yields no bitmap, it falls back to the info-window snippet.
                val customView = layoutInflater.inflate(R.layout.view_customer_icon, null)
                val etaTv = customView.findViewById<View>(R.id.eta_tv)
                if (etaTv is TextView) {
                    etaTv.text = getString(R.string.eta_time, etaTime)
                }
                val bitmap = getBitmapFromView(customView)
                if (bitmap != null) {
                    mCustomerLocationMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                } else {
                    mCustomerLocationMarker?.title = ""
                    mCustomerLocationMarker?.snippet = getString(R.string.eta_time, etaTime)
                    mCustomerLocationMarker?.showInfoWindow()
                }
            } else {
                // A blank ETA clears the marker text and closes its bubble.
                mCustomerLocationMarker?.title = ""
                mCustomerLocationMarker?.snippet = ""
                mCustomerLocationMarker?.hideInfoWindow()
            }
        }
        // Asks the shared view model to enlarge the map only for OUT_THE_DOOR orders whose derived
        // status is not UNKNOWN.
        if (mTrackerOrderStatus != null) {
            if (mTrackerOrderStatus!!.orderStatus == OrderStatus.OUT_THE_DOOR) {
                if (deliveryStatus != DeliveryStatus.UNKNOWN) {
                    mGpsHotSpotTrackerViewModel.onGpsMapEnlarge()
                }
            }
        }
        if (mTrackerOrderStatus != null) {
            if (mTrackerOrderStatus!!.orderStatus == OrderStatus.OUT_THE_DOOR) {
                if (deliveryStatus != DeliveryStatus.UNKNOWN) {
                    mGpsHotSpotTrackerViewModel.onGpsMapEnlarge()
                }
            }
        }
        return deliveryStatus
    }

    private fun handleOnCtaButtonClicked() {
        // Subscribes to the driver-information LiveData with the view lifecycle. Loads started by
        // onCtaButtonClicked report back through this observer.
        mTrackerViewModel.getDriverInformationAndLoading().observe(viewLifecycleOwner, Observer { pair: Pair<LoadingDataStatus, DriverInformation?> -> handleDriverInfoResult(pair) })
    }

    private fun onCtaButtonClicked(storeId: String, driverId: String) {
        mTrackerViewModel.loadDriverInformation(session, storeId, driverId)
    }

    /**
     * IN_PROGRESS shows the loading indicator. Any other status hides it and opens the profile
     * dialog when information is present. driverName was stored when the CTA was shown, before any
     * click could happen.
     */
    private fun handleDriverInfoResult(result: Pair<LoadingDataStatus, DriverInformation?>) {
        val status = result.first
        val driverInformation = result.second
        if (status == LoadingDataStatus.IN_PROGRESS) {
            showLoading()
        } else {
            hideLoading()
            if (driverInformation != null) {
                val driverProfileDialogFragment = DriverProfileDialogFragment.newInstance(mTrackerViewModel.driverName!!,
                        driverInformation, Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CTA_BADGES), Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.CTA_PROFILE))
                driverProfileDialogFragment.show(requireActivity().supportFragmentManager, "DriverProfileDialogFragment")
            }
        }
    }

    /**
     * Does nothing unless the argument asked for an overlay. The overlay stays until the order
     * reaches ON_THE_RACK, OUT_THE_DOOR, CANCELLED or COMPLETE, and it is also shown while no
     * status is known.
     */
    private fun handleShowingOverLay() {
        if (!mShouldShowOverLay) {
            return
        }
        if (mTrackerOrderStatus == null) {
            mOverlayLL.visibility = View.VISIBLE
        } else {
            when (mTrackerOrderStatus!!.orderStatus) {
                OrderStatus.ON_THE_RACK, OrderStatus.OUT_THE_DOOR, OrderStatus.CANCELLED, OrderStatus.COMPLETE -> mOverlayLL.visibility = View.GONE
                else -> mOverlayLL.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only logs which marker was tapped. Returning false lets the map run its default behaviour of
     * centring on the marker and opening its info window.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        val screenName = if (mIsFullScreenMap) "Delivery Tracker" else "Order Confirmation"
        if (marker == mStoreLocationMarker) {
            Analytics.trackEvent(Analytics.Builder(screenName).eventName("Store Icon").build())
        } else if (marker == mCustomerLocationMarker) {
            Analytics.trackEvent(Analytics.Builder(screenName).eventName("Delivery Location Icon").build())
        } else if (marker == mDriverLocationMarker) {
            Analytics.trackEvent(Analytics.Builder(screenName).eventName("Car Icon").build())
        }
        return false
    }

    /**
     * Decodes the drawable at its raw pixel size without density scaling. This one-argument
     * overload is used only for the delivered icon.
     */
    private fun getResizedBitMap(id: Int): Bitmap? {
        val options = BitmapFactory.Options()
        options.inScaled = false
        return BitmapFactory.decodeResource(resources, id, options)
    }

    /**
     * Takes the upper bound of a range such as "15-25", so 25 minutes is added to startTime. A
     * value with no dash returns an empty string, and the second part must parse as an integer.
     */
    private fun getEstArrivalTime(timeRange: String?, startTime: String?): String? {
        if (StringUtil.isBlank(timeRange) || StringUtil.isBlank(startTime)) {
            return null
        }
        val arr = timeRange!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (arr.size < 2) {
            return ""
        }
        return DateFormatUtil.reformatDateForTrackerHotspot(startTime, arr[1].toInt())
    }

    companion object {
        private const val ZOOM_LEVEL_NORMAL = 15.0f
        private const val ARG_EXTRA_STORE_COORDINATES = "ARG_EXTRA_STORE_COORDINATES"
        private const val ARG_EXTRA_TRACKER_STATUS = "ARG_EXTRA_TRACKER_STATUS"
        private const val ARG_EXTRA_IS_EXPAND_STATE = "ARG_EXTRA_IS_EXPAND_STATE"
        private const val ARG_EXTRA_SHOW_INITIAL_OVERLAY = "ARG_EXTRA_SHOW_INITIAL_OVERLAY"
        /**
         * Anchors each icon at its centre, so the image sits over the exact coordinate.
         */
        private const val ANCHOR_POINT = 0.5f

        /**
         * Return the Bitmap represents the specified view
         *
         * @param v The view to transform to bitmap
         * @return The bitmap represents the specified view
         */
        @JvmStatic
        fun getBitmapFromView(v: View): Bitmap? {
            // A freshly inflated view has no measured height, so it is measured at its natural
            // size, laid out and drawn into a new ARGB_8888 bitmap. A view that is already
            // measured returns null.
            if (v.measuredHeight <= 0) {
                v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val b = Bitmap.createBitmap(v.measuredWidth, v.measuredHeight, Bitmap.Config.ARGB_8888)
                val c = Canvas(b)
                v.layout(0, 0, v.measuredWidth, v.measuredHeight)
                v.draw(c)
                return b
            }
            return null
        }

        /**
         * This method will return the instance of DeliveryTrackerFragment
         *
         * @return returns the instance of DeliveryTrackerFragment
         */
        @JvmStatic
        fun newInstance(storeCoordinates: StoreCoordinates?, trackerOrderStatus: TrackerOrderStatus?, isExpanded: Boolean, showInitialOverLays: Boolean): DeliveryTrackerFragment {
            // Packs the optional coordinates, the initial status and the two flags into arguments,
            // which onAfterViews reads back under the same keys.
            val deliveryTrackerFragment = DeliveryTrackerFragment()
            val arguments = Bundle()
            arguments.putSerializable(ARG_EXTRA_STORE_COORDINATES, storeCoordinates)
            arguments.putSerializable(ARG_EXTRA_TRACKER_STATUS, trackerOrderStatus)
            arguments.putBoolean(ARG_EXTRA_IS_EXPAND_STATE, isExpanded)
            arguments.putBoolean(ARG_EXTRA_SHOW_INITIAL_OVERLAY, showInitialOverLays)
            deliveryTrackerFragment.arguments = arguments
            return deliveryTrackerFragment
        }
    }
}
