/*
 * Shows a Google map on which the user either picks a hotspot from markers loaded around the
 * camera, or, when a deliver-to-me spot comes in the arguments, confirms that spot, and then asks
 * the view model to create a hotspot delivery order. Fused location fixes fill mCurrentLocation,
 * which is the first search point and the origin for distances. Later camera moves start more
 * hotspot loads, with one request in flight and newer ones held in mLatLongStack. LiveData results
 * return to locateHotspotCallback, travelDistance and orderForHotspotDeliveryResponse. Map
 * readiness and the first location can arrive in either order, so both onMapReady and the location
 * listener check for the other before zooming or placing the spot marker.
 */
package com.bralenor.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import ca.vallerel.R

import com.bralenor.MobileAppSession
import com.bralenor.analytics.Analytics
import com.bralenor.analytics.FirebaseLogger
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.common.BaseFragment
import com.bralenor.common.kt.model.Result
import com.bralenor.config.ConfigKey
import com.bralenor.config.model.GoogleApi
import com.bralenor.deeplink.DeepLinkActionHandler
import com.bralenor.deeplink.DeepLinkManager
import com.bralenor.dialogs.AwayAlertPpdDialog
import com.bralenor.dialogs.HotspotTermsDialogFragment
import com.bralenor.dialogs.LimitedPPDDialog
import com.bralenor.ecommerce.order.manager.callback.LocateHotspotCallback
import com.bralenor.ecommerce.order.manager.callback.NewHotspotDeliveryOrderCallback
import com.bralenor.ecommerce.order.manager.callback.Response
import com.bralenor.ecommerce.order.models.customer.Coordinates
import com.bralenor.ecommerce.order.models.customer.CustomerAddress
import com.bralenor.ecommerce.order.models.order.OrderCoupon
import com.bralenor.ecommerce.order.models.order.OrderProduct
import com.bralenor.ecommerce.order.models.storelocator.DeliverToMeAddress
import com.bralenor.ecommerce.order.models.storelocator.DeliverToMeSpot
import com.bralenor.ecommerce.order.models.storelocator.DeliverToMeStore
import com.bralenor.ecommerce.order.models.storelocator.Hotspot
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore
import com.bralenor.ecommerce.order.util.CollectionUtil
import com.bralenor.ecommerce.order.util.StringUtil
import com.bralenor.factory.Factory
import com.bralenor.handlers.LocationUpdateHandler
import com.bralenor.loadingscreen.HomeActivity
import com.bralenor.utils.AlertHelper
import com.bralenor.utils.AlertType
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.FormatUtil
import com.bralenor.utils.ViewUtil
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.Task

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.Stack

import kotlin.Triple
import kotlin.math.abs

/**
 * The fragment registers itself as the map-ready callback in setUpMap, and as the marker-click and
 * camera-change listener in onMapReady. A non-null mDeliverToMeSpot switches most methods into
 * their deliver-to-me branch.
 */
class HotspotLocatorFragment : BaseFragment(), OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraChangeListener {

    /**
     * Created in setupViewModel, which onAfterViews runs before loadCurrentLocation, because the
     * location result reaches loadHotspot and that calls into this view model.
     */
    private lateinit var mViewModel: HotspotLocatorViewModel
    /**
     * Hidden by expandMap and shown by collapseMap, so the info panel is only visible while the
     * map is collapsed.
     */
    private lateinit var mInfoContainer: LinearLayout
    /**
     * Its tag holds either the tag_expand or the tag_collapse string, and onExpandCollapseClicked
     * compares the tag to choose the next state.
     */
    private lateinit var mExpandCollapse: ImageButton
    private lateinit var mHotspotNameTv: TextView
    private lateinit var mMessageTV: TextView
    private lateinit var mMinDriveTv: TextView
    private lateinit var mMinWalkTv: TextView
    private lateinit var mHotspotDescriptionTV: TextView
    /**
     * Disabled at setup, enabled for an open selected hotspot, and always enabled in deliver-to-me
     * mode.
     */
    private lateinit var mChooseThisHotSpot: Button
    private lateinit var mHotspotAvailableView: View
    private lateinit var mClosedInfoTV: TextView
    private lateinit var mMapContainer: RelativeLayout
    private lateinit var mMapTypeSpinner: Spinner
    private lateinit var mWalkingContainer: LinearLayout
    private lateinit var mDrivingContainer: LinearLayout

    /**
     * Set in onAttach only when the host implements FragmentListener, and cleared in onDetach.
     */
    private var mFragmentListener: FragmentListener? = null
    private var mGoogleMap: GoogleMap? = null
    /**
     * In hotspot mode this is the marker the user tapped. In deliver-to-me mode it is the spot
     * marker that handleDeliverToMe creates, and handleNewDeliverToMeSpot moves it, so it must
     * exist before that call.
     */
    private var mSelectedMarker: Marker? = null
    /**
     * The red pin for the point the user picked for deliver-to-me. Taps on it are consumed without
     * changing the selection.
     */
    private var mUserSelectPoint: Marker? = null
    /**
     * Distance string from the third travel result, kept only in deliver-to-me mode;
     * createOrderForHotspotDelivery parses it into the hotspot distance.
     */
    private var mDistance: String? = null
    /**
     * Comes from the provider's last known location, or is the -1,-1 placeholder when there is
     * none. Afterwards it is replaced only by fixes that LocationUpdateHandler.isBetterLocation
     * prefers.
     */
    private var mCurrentLocation: Location? = null
    /**
     * Drive and walk times are stored only in hotspot mode, for trackHotspotEvent.
     * loadTravelDistance resets both to null before each request.
     */
    private var mSelectedHotspotMinDriveTime: String? = null
    private var mSelectedHotspotMinWalkTime: String? = null
    /**
     * Found by matching the tapped marker's tag against hotspot ids. In deliver-to-me mode
     * createOrderForHotspotDelivery overwrites it with a Hotspot built from the spot.
     */
    private var mSelectedHotspot: Hotspot? = null
    private var mDeliverToMeSpot: DeliverToMeSpot? = null
    private var mDeliverToMeStore: DeliverToMeStore? = null
    /**
     * Search point of the last completed load. handleCameraChange measures new camera targets
     * against it. It changes only when a response arrives, so targets seen during a load are
     * compared to the previous completed load.
     */
    private var mLoadedMapLatLong: LatLng? = null
    /**
     * Loads requested while another is in flight. Only the top entry is ever run;
     * loadHotspotFromQueue discards the rest.
     */
    private var mLatLongStack = Stack<LatLong>()
    /**
     * True from the moment loadHotspot hands a request to the view model until
     * locateHotspotCallback receives its response, whether that response succeeds or fails.
     */
    private var mIsHotspotLoading = false
    /**
     * Every hotspot known so far, merged by id across loads, so that one marker is added per
     * hotspot.
     */
    private var mHotspotList: MutableList<Hotspot> = ArrayList()
    /**
     * Makes the initial zoom to the current location happen once. It is consumed by whichever of
     * onMapReady and handleOnHotspotFound first has both a map and loaded hotspots.
     */
    private var mIsFirstTimeLoading = true
    /**
     * Assigned only inside showAwayAlertDialog.
     */
    private lateinit var mAwayAlertDialog: AwayAlertPpdDialog
    /**
     * Set by handleNewDeliverToMeSpot and cleared when the away alert is shown, so each newly
     * picked location can raise the alert at most once.
     */
    private var onNewLocationSelected = false

    /**
     * Keeps the current location up to date whenever a better location fix arrives.
     */

    private val latestLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            val locationUpdate = locationResult.lastLocation!!
            LogUtil.d(TAG, "onLocationChanged - lat: %s, long: %s", locationUpdate.latitude, locationUpdate.longitude)
            // LocationUpdateHandler.isBetterLocation decides whether to replace the fix; a fix it
            // rejects leaves mCurrentLocation unchanged.
            if (LocationUpdateHandler.isBetterLocation(mCurrentLocation, locationUpdate)) {
                mCurrentLocation = locationUpdate
            }
        }
    }

    /**
     * Location callback registered while loading hotspots; its results are not used.
     */

    private val loadHotspotCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            locationResult.lastLocation
        }
    }

    /**
     * Sets the tag to tag_collapse so the next tap collapses the map, and switches to the zoom-out
     * icon.
     */
    private fun expandMap() {
        mExpandCollapse.tag = getString(R.string.tag_collapse)
        mExpandCollapse.setImageResource(R.drawable.ic_zoom_out)
        mInfoContainer.visibility = View.GONE
    }

    /**
     * Inverse of expandMap. updateUIWithSelectedMarker also calls it, so selecting a marker always
     * brings the info panel back.
     */
    private fun collapseMap() {
        mExpandCollapse.tag = getString(R.string.tag_expand)
        mExpandCollapse.setImageResource(R.drawable.ic_zoom_in)
        mInfoContainer.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hotspot_locator, container, false)
    }

    /**
     * The order matters. Arguments are read first, the view model must exist before
     * loadCurrentLocation can reach loadHotspot, and setUpMap comes last so that onMapReady finds
     * the views already bound.
     */
    override fun onAfterViews(savedInstanceState: Bundle?) {
        // The arguments are read only while no spot is set, so a spot already set by
        // handleNewDeliverToMeSpot on this instance is not replaced by the original arguments when
        // the view is created again.
        if (mDeliverToMeSpot == null) {
            mDeliverToMeSpot = arguments!!.getSerializable(DELIVER_TO_ME_SPOT) as DeliverToMeSpot?
            mDeliverToMeStore = arguments!!.getSerializable(DELIVER_TO_ME_STORE) as DeliverToMeStore?
        }
        setupViewModel()
        setUpViews()
        loadCurrentLocation()
        setUpMap()
        trackPageLoad(null)
        // The terms dialog reports its outcome as a string under its TAG key. Accepting the terms
        // and closing them with X both create the order; the two cases differ only in the
        // analytics label and in when it is sent.
        childFragmentManager.setFragmentResultListener(HotspotTermsDialogFragment.TAG, viewLifecycleOwner) { _, bundle ->
            when (bundle.getString(HotspotTermsDialogFragment.TAG)) {
                "KEY_ON_CHANGE_SERVICE_METHOD_FOR_HOTSPOT" -> onChangeServiceMethodForHotspot()
                "KEY_ON_HOTSPOT_TERMS_ACCEPTED" -> {
                    if (mDeliverToMeSpot != null)
                        Analytics.trackEvent("Pinpoint Delivery Checklist", "Got It, Continue", "Button", "Tap", "deliverToMe")
                    createOrderForHotspotDelivery()
                }
                "KEY_ON_CLOSE_HOTSPOT_TERMS_DIALOG" -> {
                    createOrderForHotspotDelivery()
                    if (mDeliverToMeSpot != null)
                        Analytics.trackEvent("Pinpoint Delivery Checklist", "X", "Button", "Tap", "deliverToMe")
                }
            }
        }
    }

    /**
     * Deliver-to-me mode logs only a page name. Hotspot mode adds a local timestamp and a
     * visible-hotspot count to the page view.
     */
    private fun trackPageLoad(hotspotList: List<Hotspot>?) {
        if (mDeliverToMeSpot != null) {
            Analytics.trackPageView("Confirm Pickup Spot")
        } else {
            val pageViewAnalyticBuilder = Analytics.Builder("Hotspot Locator", "/hotspot_locator")
            val calendar = Calendar.getInstance()
            // Formats in the device's default time zone, and the z pattern appends the zone name.
            // Locale.US fixes the digits and separators whatever the device language.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z", Locale.US)
            val utcTime = format.format(calendar.time)
            pageViewAnalyticBuilder.localTimestamp(utcTime)
            pageViewAnalyticBuilder.visibleHotspotCount(0.toString())
            Analytics.trackPageView(pageViewAnalyticBuilder.build())
        }
    }

    /**
     * A host that does not implement FragmentListener is ignored, and the listener stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentListener) {
            mFragmentListener = context
        }
    }

    override fun onDetach() {
        mFragmentListener = null
        super.onDetach()
    }

    /**
     * setUpMapSpinner must run before setUpDeliverToMeView, because the deliver-to-me branch calls
     * setSelection on mMapTypeSpinner, which is assigned only in setUpMapSpinner.
     */
    private fun setUpViews() {
        mInfoContainer = getViewById<LinearLayout>(R.id.hotspot_locator_ll_info_container)
        mExpandCollapse = getViewById<ImageButton>(R.id.hotspot_locator_button_expand_collapse)
        mMapContainer = getViewById<RelativeLayout>(R.id.hotspot_locator_rl_map_container)
        mExpandCollapse.setOnClickListener { onExpandCollapseClicked(it) }
        mChooseThisHotSpot = getViewById<Button>(R.id.hotspot_locator_button_choose_this)
        // Stays disabled until a selected hotspot is open. setUpDeliverToMeView enables it again
        // for deliver-to-me.
        mChooseThisHotSpot.isEnabled = false
        mChooseThisHotSpot.setOnClickListener { onConfirmPickupClicked(it) }
        getViewById<View>(R.id.hotspot_locator_tv_cancel).setOnClickListener { onChangeServiceButtonClicked(it) }
        mHotspotNameTv = getViewById<TextView>(R.id.hotspot_locator_tv_name)
        mMessageTV = getViewById<TextView>(R.id.hotspot_locator_tv_description)
        mHotspotDescriptionTV = getViewById<TextView>(R.id.hotspot_locator_tv_disc)
        mMinWalkTv = getViewById<TextView>(R.id.hotspot_locator_tv_min_walk)
        mMinDriveTv = getViewById<TextView>(R.id.hotspot_locator_tv_min_drive)
        mHotspotAvailableView = getViewById<View>(R.id.hotspot_locator_ll_available)
        mClosedInfoTV = getViewById<TextView>(R.id.hotspot_locator_tv_hotspot_closed)
        setUpMapSpinner()
        setUpDeliverToMeView()
    }

    /**
     * The view model is scoped to this fragment's own store, and the observers are bound to
     * viewLifecycleOwner, so they are removed when the view is destroyed.
     */
    private fun setupViewModel() {
        mViewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
            .get(HotspotLocatorViewModel::class)
        mViewModel.run {
            loadHotspot.observe(viewLifecycleOwner) { locateHotspotCallback(it) }
            newHotspotDeliveryOrderCallback.observe(viewLifecycleOwner) { orderForHotspotDeliveryResponse(it) }
            // Qualified with this@HotspotLocatorFragment because inside run the name
            // travelDistance resolves to the view model's LiveData property.
            travelDistance.observe(viewLifecycleOwner) { this@HotspotLocatorFragment.travelDistance(it) }
        }
    }

    /**
     * Spinner position 0 maps to normal, 1 to satellite, and anything else to hybrid. Hotspot mode
     * applies fixed zoom constants, while deliver-to-me keeps the current zoom. Only hybrid tilts
     * the camera, to 80 degrees. For example, position 1 in hotspot mode gives satellite at zoom
     * 17, tilt 0, around the current target.
     */
    private fun setUpMapSpinner() {
        mMapTypeSpinner = getViewById<Spinner>(R.id.hotspot_locator_spinner_map_type)
        val mapTypes = resources.getStringArray(R.array.map_type)
        val dataAdapter = ArrayAdapter(requireContext(), R.layout.view_map_type, mapTypes)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        mMapTypeSpinner.adapter = dataAdapter
        mMapTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A selection made before onMapReady has set mGoogleMap does nothing.
                mGoogleMap?.let {
                    if (mDeliverToMeSpot == null) {
                        when (position) {
                            0 -> {
                                it.mapType = GoogleMap.MAP_TYPE_NORMAL
                                setUpCameraPosition(MAP_TYPE_NORMAL, 0f)
                            }
                            1 -> {
                                it.mapType = GoogleMap.MAP_TYPE_SATELLITE
                                setUpCameraPosition(MAP_TYPE_SATELLITE, 0f)
                            }
                            else -> {
                                it.mapType = GoogleMap.MAP_TYPE_HYBRID
                                setUpCameraPosition(MAP_TYPE_HYBRIDE, 80f)
                            }
                        }
                    } else {
                        when (position) {
                            0 -> {
                                it.mapType = GoogleMap.MAP_TYPE_NORMAL
                                setUpCameraPosition(it.cameraPosition.zoom, 0f)
                            }
                            1 -> {
                                it.mapType = GoogleMap.MAP_TYPE_SATELLITE
                                setUpCameraPosition(it.cameraPosition.zoom, 0f)
                            }
                            else -> {
                                it.mapType = GoogleMap.MAP_TYPE_HYBRID
                                setUpCameraPosition(it.cameraPosition.zoom, 80f)
                            }
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Keeps the current camera target and animates only the zoom and tilt. Callers reach it from
     * inside the mGoogleMap?.let block, so the map is known to be set.
     */
    private fun setUpCameraPosition(zoom: Float, tilt: Float) {
        val newCameraPosition = CameraPosition.Builder()
            .target(mGoogleMap!!.cameraPosition.target)
            .zoom(zoom)
            .tilt(tilt)
            .build()
        mGoogleMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition))
    }

    /**
     * Deliver-to-me mode restyles the panel with side-by-side blue walk and drive rows; setPadding
     * values are in pixels. The drive row starts hidden, and travelDistance swaps the rows by
     * distance. Hotspot mode instead shows LimitedPPDDialog.
     */
    private fun setUpDeliverToMeView() {
        if (mDeliverToMeSpot != null) {
            getViewById<View>(R.id.hotspot_tracker_dtm_header).visibility = View.VISIBLE
            mHotspotDescriptionTV.visibility = View.GONE
            mChooseThisHotSpot.setText(R.string.deliver_to_me_locator_looks_good)
            mMessageTV.setText(R.string.deliver_to_me_locator_info_message)
            mWalkingContainer = getViewById<LinearLayout>(R.id.hotspot_locator_ll_walk)
            mWalkingContainer.orientation = LinearLayout.HORIZONTAL
            mWalkingContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.baby_blue))
            mWalkingContainer.setPadding(200, 10, 200, 10)
            mDrivingContainer = getViewById<LinearLayout>(R.id.hotspot_locator_ll_drive)
            mDrivingContainer.orientation = LinearLayout.HORIZONTAL
            mDrivingContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.baby_blue))
            mDrivingContainer.setPadding(200, 10, 200, 10)
            mDrivingContainer.visibility = View.GONE
            mMinWalkTv.setText(R.string.deliver_to_me_info_window_default)
            mMinDriveTv.setText(R.string.deliver_to_me_info_window_default)
            mChooseThisHotSpot.isEnabled = true
            mChooseThisHotSpot.setText(R.string.deliver_to_me_locator_looks_good)
            mHotspotAvailableView.visibility = View.VISIBLE
            mClosedInfoTV.visibility = View.GONE
            getViewById<View>(R.id.hotspot_locator_ll_set_new_location).visibility = View.VISIBLE
            getViewById<View>(R.id.hotspot_locator_tv_set_new_location).setOnClickListener { onSetNewLocationClicked() }
            mHotspotNameTv.setText(R.string.deliver_to_me_confirm_your_delivery_hotspot)
            getViewById<View>(R.id.hotspot_locator_store_info_layout).visibility = View.GONE
            // Position 2 is the entry the spinner listener maps to the hybrid map type.
            mMapTypeSpinner.setSelection(2)
        } else {
            // Any result posted under "LimitedPPDDialog" leaves for the new-order screen with the
            // slide-out animation. The listener is tied to the fragment's lifecycle, not the
            // view's.
            LimitedPPDDialog.newInstance().show(childFragmentManager, LimitedPPDDialog::class.java.name)
            childFragmentManager.setFragmentResultListener("LimitedPPDDialog", this) { _, _ ->
                onChangeServiceMethodForHotspot()
                activity!!.overridePendingTransition(R.anim.stay, R.anim.slide_out_right)
            }
        }
    }

    /**
     * The map fragment must already be in the layout. getMapAsync later calls onMapReady on this
     * fragment.
     */
    private fun setUpMap() {
        val mapFragment = childFragmentManager.findFragmentById(R.id.hotspot_locator_fl_map_container) as SupportMapFragment?
        mapFragment!!.getMapAsync(this@HotspotLocatorFragment)
    }

    /**
     * Shows a newly chosen deliver-to-me spot and the point the user picked on the map.
     */

    fun handleNewDeliverToMeSpot(spot: DeliverToMeSpot?, deliverToMeStore: DeliverToMeStore?, latitude: Double, longitude: Double, mapType: Int?) {
        // Needs a ready map and the spot marker from handleDeliverToMe. It moves that marker to
        // the new spot, creates or moves the user's red pin, arms the away alert, and restores the
        // map type the user had before.
        mDeliverToMeSpot = spot
        mDeliverToMeStore = deliverToMeStore
        onNewLocationSelected = true
        mSelectedMarker!!.position = LatLng(spot!!.latitude, spot.longitude)
        if (mUserSelectPoint == null) {
            val userSelectedOptions = MarkerOptions()
            userSelectedOptions.position(LatLng(latitude, longitude))
            // A z-index of -1 draws the user pin beneath markers at the default z-index of 0, such
            // as the spot marker.
            userSelectedOptions.zIndex(-1f)
            userSelectedOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dtm_pin_red))
            mUserSelectPoint = mGoogleMap!!.addMarker(userSelectedOptions)
        } else {
            mUserSelectPoint!!.position = LatLng(latitude, longitude)
        }
        setPreviousMapType(mapType)
    }

    /**
     * Loads hotspots around a new camera position, unless the position is invalid, unchanged,
     * or closer than MIN_LOCATION_DISTANCE_TO_LOAD to the last loaded position.
     */

    private fun handleCameraChange(latitude: Double, longitude: Double) {
        // A target with either coordinate at 0.0, or exactly -1,-1, is ignored. For example, (0.0,
        // 10.0) is rejected as well.
        if (latitude != 0.0 && longitude != 0.0 && !(latitude == -1.0 && longitude == -1.0)) {
            if (mLoadedMapLatLong == null || (latitude != mLoadedMapLatLong!!.latitude || longitude != mLoadedMapLatLong!!.longitude)) {
                if (mLoadedMapLatLong != null) {
                    val newLocation = Location("LocationA")
                    newLocation.latitude = latitude
                    newLocation.longitude = longitude
                    val oldLocation = Location("LocationB")
                    oldLocation.latitude = mLoadedMapLatLong!!.latitude
                    oldLocation.longitude = mLoadedMapLatLong!!.longitude
                    // distanceTo returns meters. With a 1000 m threshold, a target 800 m from the
                    // last loaded point is skipped and one 1200 m away loads.
                    val distance = newLocation.distanceTo(oldLocation)
                    if (distance < MIN_LOCATION_DISTANCE_TO_LOAD) {
                        LogUtil.d(TAG, "handleCameraChange() - lat long - is less than %s meters of previously loaded so avoiding hotspot load. Dist: - %s", MIN_LOCATION_DISTANCE_TO_LOAD, distance)
                        return
                    }
                }
                // The map target is the search point and the device location is the origin for
                // hotspot distances. No load starts while mCurrentLocation is not yet known.
                val origin = mCurrentLocation ?: return
                loadHotspot(latitude, longitude, origin.latitude, origin.longitude)
            } else {
                LogUtil.d(TAG, "handleCameraChange() - lat long - already exists")
            }
        } else {
            LogUtil.d(TAG, "handleCameraChange() - lat long - ignoring this value")
        }
    }

    /**
     * Hotspots merged before the map existed get markers here, and the first zoom uses zoom 15
     * when the first hotspot's distance is under 0.6, else 14. Listeners are attached after that.
     * Deliver-to-me is then handled only if a real fix, not the placeholder, is already known.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        if (mHotspotList.isNotEmpty()) {
            // Add Hotspot Marker To Map
            val iterator: Iterator<Hotspot> = mHotspotList.iterator()
            while (iterator.hasNext()) {
                val hotspot = iterator.next()
                val latLng = LatLng(hotspot.latitude, hotspot.longitude)
                val hotspotMarker = MarkerOptions()
                hotspotMarker.position(latLng)
                hotspotMarker.title(getMarkerTitleForHotspot(hotspot))
                hotspotMarker.icon(getMarkerIconForHotspotLoaded(hotspot))
                // The marker tag carries the hotspot id, which onMarkerClick passes to
                // updateUIWithSelectedMarker to find the Hotspot again.
                googleMap.addMarker(hotspotMarker)!!.tag = hotspot.id
            }

            // Zoom the map to the current location.
            if (mIsFirstTimeLoading) {
                mIsFirstTimeLoading = false
                // A non-empty mHotspotList means a load has finished, and every path that starts a
                // load needs mCurrentLocation to be non-null first.
                ViewUtil.safelyUpdateCamera(googleMap,
                    mMapContainer,
                    false,
                    CameraUpdateFactory.newLatLngZoom(LatLng(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude),
                        if (isHotspotWithinMapRange(mHotspotList)) MAP_TYPE_NORMAL else MAP_ZOOM_LEVEL_NO_NEARBY_HOTSPOT))
            }
        }
        googleMap.uiSettings.isMapToolbarEnabled = true
        googleMap.setOnMarkerClickListener(this)
        // The my-location layer needs location permission. The lint check is suppressed here, and
        // onStart finishes the locator when LocationUpdateHandler reports that location cannot be
        // used.
        googleMap.isMyLocationEnabled = true
        // From here on every camera move, including the animations this fragment starts, reaches
        // onCameraChange.
        googleMap.setOnCameraChangeListener(this)
        // A deliver-to-me location that arrived before the map was ready is shown now.
        val location = mCurrentLocation
        if (mDeliverToMeSpot != null && location != null && !(location.latitude == -1.0 && location.longitude == -1.0)) {
            handleDeliverToMe()
        }
    }

    override fun onCameraChange(position: CameraPosition) {

        // Camera moves only load hotspots outside of deliver-to-me mode.
        if (mDeliverToMeSpot == null) {
            LogUtil.d(TAG, "handleCameraChange - lat: %s, long: %s", position.target.latitude, position.target.longitude)
            // The camera target becomes the new search point. handleCameraChange decides whether
            // it is far enough from the last load.
            handleCameraChange(position.target.latitude, position.target.longitude)
        }
    }

    /**
     * Only the first element's distance is checked. For example, 0.4 gives true and zoom 15, 0.8
     * gives false and zoom 14, and a null or empty list gives false.
     */
    private fun isHotspotWithinMapRange(hotspotList: List<Hotspot>?): Boolean {
        return hotspotList != null && !hotspotList.isEmpty() && hotspotList[0].distance < 0.6
    }

    /**
     * Handles three cases. Tapping the selected marker zooms in on it, but only in hotspot mode.
     * Tapping the user pin does nothing. Tapping any other marker selects it. Returning true
     * consumes the click, so the map's default centring and info window do not happen.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        LogUtil.d(TAG, "onMarkerClick - Title: %s", marker.title)
        if (marker == mSelectedMarker) {
            var zoom: Float
            // The zoom follows the map type: satellite gives 19 and hybrid gives 20. Any other
            // type, such as terrain, falls back to 15, the value of MAP_TYPE_NORMAL.
            zoom = when (mGoogleMap!!.mapType) {
                GoogleMap.MAP_TYPE_NORMAL -> 17f
                GoogleMap.MAP_TYPE_SATELLITE -> 19f
                GoogleMap.MAP_TYPE_HYBRID -> 20f
                else -> MAP_TYPE_NORMAL
            }
            if (mDeliverToMeSpot == null) {
                ViewUtil.safelyUpdateCamera(mGoogleMap,
                    mMapContainer,
                    true,
                    CameraUpdateFactory.newLatLngZoom(LatLng(mSelectedHotspot!!.latitude, mSelectedHotspot!!.longitude), zoom))
            }
            return true
        }
        if (marker == mUserSelectPoint) {
            return true
        }
        // Restores the previously selected marker to its unselected icon and title before the new
        // marker takes over.
        if (mSelectedMarker != null) {
            mSelectedMarker!!.setIcon(getMarkerIconForHotspotLoaded(mSelectedHotspot!!))
            mSelectedMarker!!.title = getMarkerTitleForHotspot(mSelectedHotspot!!)
        }
        mSelectedMarker = marker
        // The id comes from the marker tag set when the marker was added; a marker without a tag
        // passes null.
        updateUIWithSelectedMarker(marker.tag as String?)
        mGoogleMap!!.animateCamera(CameraUpdateFactory.newLatLng(LatLng(mSelectedHotspot!!.latitude, mSelectedHotspot!!.longitude)))
        return true
    }

    /**
     * Picks the hotspot whose id matches. An open hotspot enables the button, marks its marker as
     * selected and starts a travel-time request. A closed one hides the availability and message
     * views and shows the closed notice.
     */
    private fun updateUIWithSelectedMarker(id: String?) {
        val iterator: Iterator<Hotspot> = mHotspotList.iterator()
        while (iterator.hasNext()) {
            val hotspot = iterator.next()
            if (StringUtil.equals(hotspot.id, id)) {
                mSelectedHotspot = hotspot
                break
            }
        }
        if (mSelectedHotspot == null) {
            mChooseThisHotSpot.isEnabled = false
            return
        }
        mChooseThisHotSpot.isEnabled = mSelectedHotspot!!.isServiceIsOpen
        mSelectedMarker!!.setIcon(getMarkerIconForHotspotSelected(mSelectedHotspot!!))
        mSelectedMarker!!.title = getMarkerTitleForHotspotSelected(mSelectedHotspot!!)
        // TalkBack reads out the new marker title, which ends with the hotspot_selected string.
        getViewById<View>(R.id.hotspot_locator_fl_map_container).announceForAccessibility(mSelectedMarker!!.title)
        collapseMap() // collapse map if it is expanded
        val distance = FormatUtil.roundOfDouble(mSelectedHotspot!!.distance, 1)
        // A rounded distance above zero appears next to the upper-cased name; otherwise only the
        // name is shown.
        if (distance > 0) {
            mHotspotNameTv.text = getString(R.string.hotspot_name_display, mSelectedHotspot!!.name.uppercase(Locale.getDefault()), distance.toString())
        } else {
            mHotspotNameTv.text = mSelectedHotspot!!.name.uppercase(Locale.getDefault())
        }
        mMessageTV.setText(R.string.deliver_to_me_message_hotspot)
        mMessageTV.visibility = View.VISIBLE
        mHotspotDescriptionTV.text = mSelectedHotspot!!.description
        if (!mSelectedHotspot!!.isServiceIsOpen) {
            mHotspotAvailableView.visibility = View.INVISIBLE
            mMessageTV.visibility = View.INVISIBLE
            mClosedInfoTV.visibility = View.VISIBLE
        } else {
            mHotspotAvailableView.visibility = View.VISIBLE
            mClosedInfoTV.visibility = View.GONE
            // Travel times are requested from the current location to the selected hotspot.
            loadTravelDistance(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude, mSelectedHotspot!!.latitude, mSelectedHotspot!!.longitude)
        }
    }

    /**
     * Builds the unselected title from the name and the open or closed string, joined by a comma.
     */
    private fun getMarkerTitleForHotspot(hotspot: Hotspot): String {
        val hotspotDescription = resources.getString(if (hotspot.isServiceIsOpen) R.string.hotspot_open else R.string.hotspot_closed)
        return hotspot.name + ", " + hotspotDescription
    }

    /**
     * Open hotspots use the red marker and closed ones the grey marker, both when first added and
     * when deselected.
     */
    private fun getMarkerIconForHotspotLoaded(hotspot: Hotspot): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(if (hotspot.isServiceIsOpen) R.drawable.ic_hotspot_marker_red else R.drawable.ic_hotspot_marker_grey)
    }

    /**
     * The selected title replaces the open or closed status with the hotspot_selected string.
     */
    private fun getMarkerTitleForHotspotSelected(hotspot: Hotspot): String {
        return hotspot.name + ", " + resources.getString(R.string.hotspot_selected)
    }

    /**
     * Same open and closed colour rule as the unselected icon, but with the selected artwork.
     */
    private fun getMarkerIconForHotspotSelected(hotspot: Hotspot): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(if (hotspot.isServiceIsOpen) R.drawable.ic_hotspot_selected_red else R.drawable.ic_hotspot_selected_grey)
    }

    /***
     * Loads the current location, then loads the nearby hotspots or shows the deliver-to-me spot.
     */

    private fun loadCurrentLocation() {
        // Does nothing when the fragment is not attached to a context.
        if (context == null) return
        hideLoading()
        // High accuracy, at most one update every 25 seconds, and only after moving 50 meters.
        // onStart builds the same request for latestLocationCallback.
        val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_MIN_INTERVAL)
        locationRequest.setMinUpdateDistanceMeters(UPDATE_MIN_DISTANCE)
        val locationRequestBuild = locationRequest.build()
        val googleLocationAnalyticsEvent = Analytics.Builder("Hotspot Locator").eventName("Geolocation Used - Hotspots").build()
        Analytics.trackEvent(googleLocationAnalyticsEvent)
        // Registered on the calling thread's looper and removed in onStop.
        LocationServices.getFusedLocationProviderClient(requireContext()).requestLocationUpdates(locationRequestBuild, loadHotspotCallback, Looper.myLooper())
        // If the task is not successful, nothing happens, mCurrentLocation stays null, and
        // handleCameraChange starts no loads until latestLocationCallback delivers a fix.
        LocationServices.getFusedLocationProviderClient(requireContext()).lastLocation.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                mCurrentLocation = task.result
                // No last known location: use -1,-1 as a placeholder and ask to turn on high accuracy.
                if (mCurrentLocation == null) {
                    // onMapReady tests for exactly -1,-1 so that it does not frame the
                    // deliver-to-me view around this placeholder.
                    mCurrentLocation = Location("Location")
                    mCurrentLocation!!.latitude = -1.0
                    mCurrentLocation!!.longitude = -1.0
                    if (context != null) {
                        turnOnHighAccuracyForLocation(locationRequestBuild)
                    }
                } else {
                    // analytic customer-location-load-hotspots
                    val locationAnalyticsEvent = Analytics.Builder("Hotspot Locator", "Customer Location Loaded", "Load", "None", "Hotspot")
                        .customerLatitude(mCurrentLocation!!.latitude.toString())
                        .customerLongitude(mCurrentLocation!!.longitude.toString())
                        .build()
                    Analytics.trackEvent(locationAnalyticsEvent)
                    if (mDeliverToMeSpot != null) {
                        handleDeliverToMe()
                    } else {
                        // The first load uses the device location as both the search point and the
                        // distance origin.
                        loadHotspot(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude, mCurrentLocation!!.latitude, mCurrentLocation!!.longitude)
                    }
                }
            }
        }
    }

    /**
     * Called from both the location listener and onMapReady. Whichever runs second finds both the
     * map and the location ready; the early return covers the first. The spot marker is created
     * only once and reused after that.
     */
    private fun handleDeliverToMe() {
        if (mGoogleMap == null) return
        if (mSelectedMarker == null) {
            val markerOptions = MarkerOptions()
            markerOptions.position(LatLng(mDeliverToMeSpot!!.latitude, mDeliverToMeSpot!!.longitude))
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dtm_selected_red))
            mSelectedMarker = mGoogleMap!!.addMarker(markerOptions)
        }

        // Animate or zoom on the location that user selected while ordering.
        val builder = LatLngBounds.Builder()
        // The bounds cover the spot, the device and the user pin when there is one. For example, a
        // spot 2 km from the device is framed together with the device, inside the padding from
        // getMapFragmentPadding.
        builder.include(mSelectedMarker!!.position)
        builder.include(LatLng(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude))
        if (mUserSelectPoint != null) {
            builder.include(mUserSelectPoint!!.position)
        }
        ViewUtil.safelyUpdateCamera(mGoogleMap,
            mMapContainer,
            false,
            CameraUpdateFactory.newLatLngBounds(builder.build(), ViewUtil.getMapFragmentPadding(mMapContainer)))
        // Calculate Drive Time and Distance from current location to address location.
        loadTravelDistance(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude, mDeliverToMeSpot!!.latitude, mDeliverToMeSpot!!.longitude)
    }

    /**
     * Checks the location settings for the given request and asks the user to turn on
     * high accuracy when a resolution is required.
     *
     * @param locationRequest
     */

    private fun turnOnHighAccuracyForLocation(locationRequest: LocationRequest) {
        val settingsBuilder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val result = LocationServices.getSettingsClient(requireContext())
            .checkLocationSettings(settingsBuilder.build())
        result.addOnCompleteListener { task -> onLocationSettingsResult(task) }
    }

    /**
     * getResult rethrows a failed task's exception as ApiException, and a successful check does
     * nothing. Only RESOLUTION_REQUIRED leads to the system dialog, started on the activity with
     * request code 101. Other status codes, and failures while starting the resolution, are
     * dropped.
     */
    private fun onLocationSettingsResult(task: Task<*>) {
        try {
            task.getResult(ApiException::class.java)
        } catch (e: ApiException) {
            when (e.statusCode) {
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    val resolvableApiException = e as ResolvableApiException
                    try {
                        resolvableApiException.startResolutionForResult(activity!!, 101)
                    } catch (sendEx: Exception) {
                        // Ignore the error.
                    }
                }
            }
        }
    }

    /**
     * The latitude and longitude are the search point, and distLat and distLong are the origin for
     * distances. Only one request runs at a time; a call made during a load is pushed to
     * mLatLongStack and runs after the response.
     */
    private fun loadHotspot(latitude: Double, longitude: Double, distLat: Double, distLong: Double) {
        LogUtil.d(TAG, "loadHotspot - lat: %s, long: %s disLat: %s, disLong: %s", latitude, longitude, distLat, distLong)
        if (mIsHotspotLoading) {
            LogUtil.d(TAG, "Hotspot Loading so pushing it to Stack")
            mLatLongStack.push(LatLong(latitude, longitude, distLat, distLong))
            return
        }
        // locateHotspotCallback clears this flag for successes and failures alike, so the next
        // queued request is never blocked.
        mIsHotspotLoading = true
        mViewModel.loadHotspot(mSession, latitude, longitude, distLat, distLong)
    }

    /**
     * Loads only the most recent pending request; older pending requests are dropped.
     */

    private fun loadHotspotFromQueue() {
        if (mLatLongStack.isEmpty()) {
            LogUtil.d(TAG, "loadHotspotFromQueue() - Queue Empty")
            return
        }
        LogUtil.d(TAG, "loadHotspotFromQueue()")
        val latLong = mLatLongStack.pop()
        // After the pop, the older entries are cleared. For example, if A, B and C are pushed
        // during one load, C is loaded and A and B are discarded.
        mLatLongStack.removeAllElements()
        loadHotspot(latLong.latitude, latLong.longitude, latLong.distLatitude, latLong.distLongitude)
    }

    /**
     * Handles a locate hotspot response and starts the next pending load, if any.
     */

    private fun locateHotspotCallback(pair: Triple<Response<LocateHotspotCallback>, Double, Double>) {
        // Update the Hotspot Loading Status. Called when hotspot loaded successfully or it fails to loaded hotspot.
        mIsHotspotLoading = false
        // The second and third elements are stored as the last loaded point, which
        // handleCameraChange measures new targets against.
        mLoadedMapLatLong = LatLng(pair.second, pair.third)
        loadHotspotFromQueue() // This will check if another hotspot loading request present or not in Stack.
        // All three outcomes go to handleOnHotspotFound. No hotspots and failure both pass null,
        // which still notifies the listener and does the first zoom but adds no markers.
        pair.first.setCallback(object : LocateHotspotCallback {
            override fun onHotspotFound(hotspotList: MutableList<Hotspot>?, locatorStoreList: MutableList<LocatorStore>?) {
                this@HotspotLocatorFragment.handleOnHotspotFound(hotspotList)
            }

            override fun onNoHotspotFound() {
                this@HotspotLocatorFragment.handleOnHotspotFound(null)
            }

            override fun onHotspotRequestFailure() {
                this@HotspotLocatorFragment.handleOnHotspotFound(null)
            }
        }).execute()
    }

    private fun handleOnHotspotFound(hotspotList: MutableList<Hotspot>?) {
        LogUtil.d(TAG, "handleOnHotspotFound()")
        // The listener is told the load has finished before any checks, so it hears about empty
        // and failed loads too.
        mFragmentListener?.onHotspotListLoaded()
        if (mGoogleMap != null && mIsFirstTimeLoading) {
            mIsFirstTimeLoading = false
            LogUtil.d(TAG, "handleOnHotspotFound() xoom in Camera to lat: %s  long: %s", mCurrentLocation!!.latitude, mCurrentLocation!!.longitude)

            // Zoom on the current location.
            ViewUtil.safelyUpdateCamera(mGoogleMap,
                mMapContainer,
                false,
                CameraUpdateFactory.newLatLngZoom(LatLng(mCurrentLocation!!.latitude, mCurrentLocation!!.longitude),
                    if (isHotspotWithinMapRange(hotspotList)) MAP_TYPE_NORMAL else MAP_ZOOM_LEVEL_NO_NEARBY_HOTSPOT))
        }
        // Without a list, or without a map, the method returns before merging, so mHotspotList is
        // left unchanged.
        if (hotspotList == null) {
            LogUtil.d(TAG, "handleOnHotspotFound() hotspot list null")
            return
        }
        if (mGoogleMap == null) {
            LogUtil.d(TAG, "handleOnHotspotFound() - Google Map is still null")
            return
        }
        // Only hotspots new by id get markers, so loads over overlapping areas do not stack
        // duplicate markers.
        val newHotspotList = updateToHotspotListAndReturnNew(hotspotList)
        if (!CollectionUtil.isEmpty(newHotspotList)) {
            for (hotspot in newHotspotList) {
                val latLng = LatLng(hotspot.latitude, hotspot.longitude)
                val hotspotMarker = MarkerOptions()
                hotspotMarker.position(latLng)
                hotspotMarker.title(getMarkerTitleForHotspot(hotspot))
                hotspotMarker.icon(getMarkerIconForHotspotLoaded(hotspot))
                mGoogleMap!!.addMarker(hotspotMarker)!!.tag = hotspot.id
            }
        }
    }

    /**
     * Adds the hotspots not yet known to mHotspotList and returns only those new ones.
     */

    private fun updateToHotspotListAndReturnNew(hotspotList: MutableList<Hotspot>): List<Hotspot> {
        // On the first load the incoming hotspots are copied in, and mHotspotList itself is
        // returned as the list of new hotspots.
        if (mHotspotList.isEmpty()) {
            mHotspotList.addAll(hotspotList)
            return mHotspotList
        }
        // Removes from the caller's list every hotspot whose id matches a known one, ignoring
        // case. For example, if A and B are known and b and C arrive, b is dropped, C is returned,
        // and the known list becomes A, B, C.
        for (hotspot in mHotspotList) {
            val iterator = hotspotList.iterator()
            while (iterator.hasNext()) {
                val newHotspot = iterator.next()
                if (StringUtil.equalsIgnoreCase(hotspot.id, newHotspot.id)) {
                    iterator.remove()
                }
            }
        }
        // A fresh empty list is returned, so the caller adds no markers.
        if (hotspotList.isEmpty()) {
            LogUtil.d(TAG, "No new Hotspot found - all already existing or Service not available at this time")
            return ArrayList()
        }
        LogUtil.d(TAG, "New Hotspot Found - %s", hotspotList.size)
        mHotspotList.addAll(hotspotList)
        return hotspotList
    }

    /**
     * If LocationUpdateHandler reports that location cannot be used, the host is asked to finish
     * the locator and no updates are requested. Otherwise latestLocationCallback receives updates
     * until onStop removes it.
     */
    @SuppressLint("MissingPermission")
    override fun onStart() {
        super.onStart()
        if (!LocationUpdateHandler.canUseLocationService(context)) {
            mFragmentListener!!.onFinishLocatorFragment()
            return
        }
        val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_MIN_INTERVAL)
        locationRequest.setMinUpdateDistanceMeters(UPDATE_MIN_DISTANCE)
        val locationRequestBuild = locationRequest.build()
        LocationServices.getFusedLocationProviderClient(requireContext()).requestLocationUpdates(locationRequestBuild, latestLocationCallback, Looper.myLooper())
    }

    /**
     * Both location callbacks are removed, ending the fused provider updates while the fragment is
     * stopped.
     */
    override fun onStop() {
        LocationServices.getFusedLocationProviderClient(requireContext()).removeLocationUpdates(latestLocationCallback)
        LocationServices.getFusedLocationProviderClient(requireContext()).removeLocationUpdates(loadHotspotCallback)
        super.onStop()
    }

    /**
     * In hotspot mode the time labels are reset to placeholder text. A request still in progress
     * is cancelled, so only the latest selection fills the labels. A missing distance-matrix value
     * in the remote config is logged, and null is passed to the view model instead.
     */
    private fun loadTravelDistance(currentLat: Double, currentLong: Double, destLat: Double, destLong: Double) {
        if (mDeliverToMeSpot == null) {
            mMinDriveTv.setText(R.string.hotspot_min_drive)
            mMinWalkTv.setText(R.string.hotspot_min_walk)
        }
        if (mViewModel.travelDistance.value is Result.InProgress) {
            mViewModel.cancelLoadTravelDistance()
        }
        mSelectedHotspotMinDriveTime = null
        mSelectedHotspotMinWalkTime = null
        var drivingMode: String? = null
        val googleApi = Factory.remoteConfiguration.getJsonValue(ConfigKey.API_CONFIG, GoogleApi::class.java)
        if (googleApi != null && StringUtil.isNotBlank(googleApi.distanceMatrix)) {
            drivingMode = googleApi.distanceMatrix
        } else {
            FirebaseLogger.logError(context, "google_distance_matrix_api")
        }
        mViewModel.loadTravelDistance(currentLat, currentLong, destLat, destLong, mDeliverToMeSpot, drivingMode)
    }

    /**
     * Index 0 holds the drive time and index 1 the walk time; in deliver-to-me mode index 2 holds
     * a distance in miles. Blank values leave their label unchanged, and results other than
     * OnSuccess are ignored.
     */
    private fun travelDistance(listResult: Result<List<String>>) {
        if (listResult is Result.OnSuccess) {
            val travelData = listResult.value
            val driveTimeString = travelData[0]
            if (StringUtil.isNotBlank(driveTimeString)) {
                if (mDeliverToMeSpot != null) {
                    // Deliver-to-me shows the time with a single leading zero removed; hotspot
                    // mode shows it as received and keeps it for analytics.
                    mMinDriveTv.text = getString(R.string.deliver_to_me_info_window_min_drive, convertSingleDigit(driveTimeString))
                } else {
                    mMinDriveTv.text = getString(R.string.hotspot_value_min_drive, driveTimeString)
                    mSelectedHotspotMinDriveTime = driveTimeString
                }
            }
            val walkTimeString = travelData[1]
            if (StringUtil.isNotBlank(walkTimeString)) {
                if (mDeliverToMeSpot != null) {
                    mMinWalkTv.text = getString(R.string.deliver_to_me_info_window_min, convertSingleDigit(walkTimeString))
                } else {
                    mMinWalkTv.text = getString(R.string.hotspot_value_min_walk, walkTimeString)
                    mSelectedHotspotMinWalkTime = walkTimeString
                }
            }
            if (mDeliverToMeSpot != null && StringUtil.isNotBlank(travelData[2])) {
                val walkDistanceTV = getViewById<TextView>(R.id.hotspot_locator_tv_dtm_walk_distance)
                val driveDistanceTV = getViewById<TextView>(R.id.hotspot_locator_tv_dtm_drive_distance)
                walkDistanceTV.visibility = View.VISIBLE
                mDistance = travelData[2]
                // With the absolute distance, 0.1 mi becomes 528 ft on the walk row and the walk
                // time decides the alert. At 0.5 mi the walk row shows miles and the walk time is
                // used. At 2.3 mi the drive row replaces the walk row and the drive time is used.
                val distance = abs(mDistance!!.toDouble())
                // Drive time decides the away alert when more than a mile away, walk time otherwise.
                var awayAlertTime = driveTimeString
                if (distance < MINIMUM_MILES) {
                    val distanceInFeet = distance * MILES_TO_FEET
                    walkDistanceTV.text = getString(R.string.deliver_to_me_walking_distance_ft, distanceInFeet.toInt().toString())
                    awayAlertTime = walkTimeString
                } else {
                    if (distance > 1) {
                        mWalkingContainer.visibility = View.GONE
                        mDrivingContainer.visibility = View.VISIBLE
                        driveDistanceTV.visibility = View.VISIBLE
                        driveDistanceTV.text = getString(R.string.deliver_to_me_walking_distance_miles, distance)
                    } else {
                        mWalkingContainer.visibility = View.VISIBLE
                        mDrivingContainer.visibility = View.GONE
                        driveDistanceTV.visibility = View.GONE
                        walkDistanceTV.text = getString(R.string.deliver_to_me_walking_distance_miles, distance)
                        awayAlertTime = walkTimeString
                    }
                }
                showAwayAlertDialog(awayAlertTime)
            }
            // trackHotspotEvent sends nothing in deliver-to-me mode.
            trackHotspotEvent("Hotspot Selected")
        }
    }

    private fun showAwayAlertDialog(travelTime: String) {
        // Show PPD Away Alert Dialog when the travel time is at least 15 min.
        if (mDeliverToMeSpot != null && onNewLocationSelected && travelTime.isNotEmpty() && travelTime.toInt() >= 15) {
            onNewLocationSelected = false
            mAwayAlertDialog = AwayAlertPpdDialog.newInstance()
            mAwayAlertDialog.show(childFragmentManager, AwayAlertPpdDialog::class.java.name)
            childFragmentManager.setFragmentResultListener("AwayAlertPpdDialog",
                this) { _, _ -> onSetNewLocationClicked() }
        }
    }

    /**
     * Removes one leading zero from strings longer than one character: "05" becomes "5", "007"
     * becomes "07", and "0" and "10" stay as they are.
     */
    private fun convertSingleDigit(time: String): String {
        return if (time.length > 1) {
            if (time[0] == '0') {
                time.substring(1)
            } else {
                time
            }
        } else {
            time
        }
    }

    /**
     * Sends nothing in deliver-to-me mode. It needs a selected hotspot, and walk or drive times
     * that have not arrived yet are sent as null.
     */
    private fun trackHotspotEvent(action: String) {
        if (mDeliverToMeSpot == null) {
            val analytics = Analytics.Builder("Hotspot Locator",
                action,
                "Button",
                "Tap",
                "Hotspot")
                .hotspotId(mSelectedHotspot!!.id)
                .hotspotWalkTime(mSelectedHotspotMinWalkTime)
                .hotspotDriveTime(mSelectedHotspotMinDriveTime)
                .hotspotDistance(mSelectedHotspot!!.distance.toString())
                .build()
            Analytics.trackEvent(analytics)
        }
    }

    private fun createOrderForHotspotDelivery() {
        // The loading state lasts until orderForHotspotDeliveryResponse hides it.
        showLoading()
        if (mDeliverToMeSpot != null) {
            // In deliver-to-me mode the order target is a Hotspot built from the spot. This needs
            // mDeliverToMeStore. mDistance is set only after a travel-distance result that
            // carries a distance; until then the hotspot distance is left unset.
            mSelectedHotspot = Hotspot().apply {
                latitude = mDeliverToMeSpot!!.latitude
                longitude = mDeliverToMeSpot!!.longitude
                id = mDeliverToMeSpot!!.placeId
                storeID = mDeliverToMeStore!!.storeInformation.id
                name = getString(R.string.deliver_to_me_hotspot_name_ppd)
                description = mDeliverToMeSpot!!.displayName
                mDistance?.let { distance = it.toDouble() }
            }
        }
        // The order address carries the coordinates of the selected hotspot, or of the spot in
        // deliver-to-me mode.
        val coordinates = Coordinates()
        coordinates.latitude = mSelectedHotspot!!.latitude
        coordinates.longitude = mSelectedHotspot!!.longitude
        val customerAddress = CustomerAddress()
        customerAddress.coordinates = coordinates

        // A hotspot that asks for it supplies its own postal code, city and region.
        if (mSelectedHotspot!!.isUseHotspotCityAndZipCode) {
            customerAddress.postalCode = mSelectedHotspot!!.zipCode
            customerAddress.city = mSelectedHotspot!!.city
            customerAddress.region = mSelectedHotspot!!.state
        }

        // In deliver-to-me mode the spot's address takes the city, region and postal code,
        // replacing anything set above.
        mDeliverToMeSpot?.let {
            val deliverToMeAddress: DeliverToMeAddress = it.address
            customerAddress.city = deliverToMeAddress.city
            customerAddress.region = deliverToMeAddress.state
            customerAddress.postalCode = deliverToMeAddress.zipCode
        }

        // True only when a spot is set and the remote DTM_NEW_VALIDATION feature check passes.
        val isDeliverToMe = mDeliverToMeSpot != null && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DTM_NEW_VALIDATION, true)

        mViewModel.createOrderForHotspotDelivery(mSession, customerAddress, mSelectedHotspot!!, isDeliverToMe)
    }

    /**
     * A pending deep-link action with id 1 runs in place of cart navigation. Otherwise id 8 is
     * checked, and only when neither is pending does the activity open the cart.
     */
    private fun navigateToCart() {
        if (DeepLinkManager.getInstance().containsAction(1)) {
            DeepLinkActionHandler.getInstance().executePendingAction(1, baseActivity)
            return
        }
        if (DeepLinkManager.getInstance().containsAction(8)) {
            DeepLinkActionHandler.getInstance().executePendingAction(8, baseActivity)
            return
        }

        baseActivity.orderCreatedNavigateToCart(true)
    }

    /**
     * Loading is hidden before the outcome is dispatched. A created order gives the session to the
     * listener and then navigates. Every other outcome shows an alert: store closed, offline,
     * delivery unavailable, or connection error.
     */
    private fun orderForHotspotDeliveryResponse(response: Response<NewHotspotDeliveryOrderCallback>) {
        hideLoading()
        response.setCallback(object : NewHotspotDeliveryOrderCallback {
            override fun onOrderCreated(isServiceChanged: Boolean, products: List<OrderProduct>?, coupons: List<OrderCoupon>?) {
                if (mFragmentListener != null) {
                    mFragmentListener!!.onOrderSessionCreated(mSession)
                }
                navigateToCart()
            }

            override fun onStoreClosed() {
                showAlert(AlertType.STORE_DELIVERY_CLOSED, TAG)
            }

            override fun onStoreOffline(pUniqueName: String?) {
                val storeDeliveryClosedAlertInfo = AlertHelper.createAlertInfo(AlertType.STORE_DELIVERY_OFFLINE, pUniqueName, context)
                showAlert(AlertType.STORE_DELIVERY_OFFLINE, storeDeliveryClosedAlertInfo, TAG)
            }

            override fun onStoreDeliverToMeUnavailable(pUniqueName: String?) {
                val storeDeliveryClosedAlertInfo = AlertHelper.createAlertInfo(AlertType.STORE_DELIVERY_UNAVAILABLE, pUniqueName, context)
                showAlert(AlertType.STORE_DELIVERY_UNAVAILABLE, storeDeliveryClosedAlertInfo, TAG)
            }

            // The hotspot and deliver-to-me cases share the same unavailable alert type and differ
            // only in the callback that fires.
            override fun onStoreHotspotDeliveryUnavailable(pUniqueName: String?) {
                val storeDeliveryClosedAlertInfo = AlertHelper.createAlertInfo(AlertType.STORE_DELIVERY_UNAVAILABLE, pUniqueName, context)
                showAlert(AlertType.STORE_DELIVERY_UNAVAILABLE, storeDeliveryClosedAlertInfo, TAG)
            }

            override fun onNewOrderRequestFailure() {
                showAlert(AlertType.STORE_CONNECTION_ERROR, TAG)
            }
        }).execute()
    }

    /**
     * Also reached from the terms and limited dialogs. The new-order screen is told whether the
     * session has any recent orders.
     */
    fun onChangeServiceMethodForHotspot() {
        if (mDeliverToMeSpot != null) {
            Analytics.trackEvent("Pinpoint Delivery Checklist", "Change to Delivery or Carryout", "Button", "Tap", "deliverToMe")
        }
        HomeActivity.openActivityNewOrder(requireContext(), !CollectionUtil.isEmpty(CustomerUtil.getRecentOrders(mSession)))
    }

    /**
     * The analytics label depends on the mode. The slide-out-right animation is applied after the
     * new-order activity has been started.
     */
    private fun onChangeServiceButtonClicked(view: View?) {
        if (mDeliverToMeSpot != null)
            Analytics.trackEvent("Confirm Pickup Spot", "Change to Delivery or Carryout", "Button", "Tap", "deliverToMe")
        else
            Analytics.trackEvent("Hotspot Locator", "Cancel", "Button", "Tap", "Hotspot")
        onChangeServiceMethodForHotspot()
        activity!!.overridePendingTransition(R.anim.stay, R.anim.slide_out_right)
    }

    /**
     * The tag chooses the action. The content description is updated and then announced, so
     * screen-reader users hear the new state of the button.
     */
    private fun onExpandCollapseClicked(view: View) {
        if (mExpandCollapse.tag == getString(R.string.tag_expand)) {
            expandMap()
            mExpandCollapse.contentDescription = getString(R.string.zoom_in_map_btn)
        } else {
            collapseMap()
            mExpandCollapse.contentDescription = getString(R.string.zoom_out_map_btn)
        }
        mExpandCollapse.announceForAccessibility(mExpandCollapse.contentDescription)
    }

    /**
     * The dialog is told which mode is active. The order itself is created only when its result
     * reaches the listener set up in onAfterViews.
     */
    private fun onConfirmPickupClicked(view: View?) {
        HotspotTermsDialogFragment.newInstance(mDeliverToMeSpot != null).show(childFragmentManager, HotspotTermsDialogFragment.TAG)
        if (mDeliverToMeSpot != null)
            Analytics.trackEvent("Confirm Pickup Spot", "Looks Good", "Button", "Tap", "deliverToMe")
    }

    private fun onSetNewLocationClicked() {
        Analytics.trackEvent("Confirm Pickup Spot", "Set New Location", "Button", "Tap", "deliverToMe")
        // The host receives the current spot and map type, defaulting to normal when the map is
        // not ready, so it can later return them through handleNewDeliverToMeSpot.
        mFragmentListener?.onSetNewLocationClicked(mDeliverToMeSpot, mGoogleMap?.mapType ?: GoogleMap.MAP_TYPE_NORMAL)
    }

    /**
     * Does nothing without a map or a map type. Moving the spinner can fire its listener, which
     * animates the camera with that type's zoom and tilt. A type outside the three listed leaves
     * the spinner as it is.
     */
    fun setPreviousMapType(mapType: Int?) {
        if (mGoogleMap != null && mapType != null) {
            mGoogleMap!!.mapType = mapType
            when (mapType) {
                GoogleMap.MAP_TYPE_NORMAL -> mMapTypeSpinner.setSelection(0)
                GoogleMap.MAP_TYPE_SATELLITE -> mMapTypeSpinner.setSelection(1)
                GoogleMap.MAP_TYPE_HYBRID -> mMapTypeSpinner.setSelection(2)
            }
        }
    }

    /**
     * A queued load request: the search point, plus the origin used for distances.
     */
    inner class LatLong(val latitude: Double, val longitude: Double, val distLatitude: Double, val distLongitude: Double)

    /**
     * Host contract. onFinishLocatorFragment is called when location cannot be used, and the other
     * methods report loads, created orders and requests for a new deliver-to-me location.
     */
    interface FragmentListener {
        fun onOrderSessionCreated(session: MobileAppSession)
        fun onHotspotListLoaded()
        fun onSetNewLocationClicked(spot: DeliverToMeSpot?, mapType: Int)
        fun onFinishLocatorFragment()
    }

    companion object {
        const val TAG = "HotspotLocatorFragment"
        private const val DELIVER_TO_ME_STORE = "DELIVER_TO_ME_STORE"
        private const val DELIVER_TO_ME_SPOT = "DELIVER_TO_ME_SPOT"
        private const val DRIVING_MODE = 1.0
        /**
         * Deliver-to-me distances below this many miles are shown in feet, after multiplying by
         * MILES_TO_FEET.
         */
        private const val MINIMUM_MILES = 0.170455
        private const val MILES_TO_FEET = 5280
        private const val MAP_ZOOM_LEVEL_NO_NEARBY_HOTSPOT = 14f
        /**
         * These three values are passed to the camera as zoom levels, not as map types.
         */
        private const val MAP_TYPE_NORMAL = 15f
        private const val MAP_TYPE_SATELLITE = 17f
        private const val MAP_TYPE_HYBRIDE = 18f
        /**
         * 25,000 ms, the minimum interval between location updates.
         */
        private const val UPDATE_MIN_INTERVAL = (1000 * 25).toLong()
        private const val UPDATE_MIN_DISTANCE = 50f
        /**
         * A camera target closer than this to the last loaded point does not start a new hotspot
         * load.
         */
        private const val MIN_LOCATION_DISTANCE_TO_LOAD = 1000 // Meters

        @JvmStatic
        fun newInstance(deliverToMeSpot: DeliverToMeSpot?, deliverToMeStore: DeliverToMeStore?): HotspotLocatorFragment {
            val args = Bundle()
            args.putSerializable(DELIVER_TO_ME_SPOT, deliverToMeSpot)
            args.putSerializable(DELIVER_TO_ME_STORE, deliverToMeStore)
            val fragment = HotspotLocatorFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
