/*
 * A map screen where the user drags the map under a fixed pin to choose a delivery spot.
 * newInstance puts the starting spot and map type into the arguments. onAfterViews wires the
 * buttons and spinner and asks the embedded map fragment for its map. onMapReady then reads those
 * arguments, drops a marker, centres the camera on the spot and syncs the spinner to the map type.
 * Each camera move updates the marker and selectedPosition, and the set-location button hands that
 * position to the host activity's listener.
 */
package com.bralenor.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton


import ca.vallerel.R

import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseFragment
import com.bralenor.ecommerce.order.models.storelocator.DeliverToMeSpot
import com.bralenor.utils.setViewGone
import com.bralenor.utils.setViewVisible
import com.bralenor.utils.ViewUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import ui.binding.DeliverToMeLocatorBinding

import java.io.Serializable

class DeliverToMeLocatorFragment : BaseFragment(), OnMapReadyCallback {

    private var binding: DeliverToMeLocatorBinding? = null
    private var fragment: SupportMapFragment? = null
    private var googleMap: GoogleMap? = null
    private var listener: DeliverToMeLocatorFragmentListener? = null
    /**
     * Stays null until the first camera move, so tapping set location before the map is dragged
     * passes null to the listener.
     */
    private var selectedPosition: LatLng? = null

    companion object {
        const val TAG = "DeliverToMeLocatorFragment"
        private const val DEFAULT_ZOOM = 19f
        private const val DEFAULT_DELIVER_TO_ME_SPOT = "DEFAULT_DELIVER_TO_ME_SPOT"
        private const val MAP_TYPE_DEFAULT = "MAP_TYPE_DEFAULT"
        /**
         * mapType should be a GoogleMap type constant. onMapReady maps normal, satellite and
         * hybrid to spinner rows 0 to 2, and any other value sets the map type but leaves the
         * spinner alone.
         */
        fun newInstance(deliverToMeSpot: DeliverToMeSpot?, mapType: Int): DeliverToMeLocatorFragment {
            val deliverToMeLocatorFragment = DeliverToMeLocatorFragment()
            val arguments = Bundle()
            arguments.putSerializable(DEFAULT_DELIVER_TO_ME_SPOT, deliverToMeSpot)
            arguments.putInt(MAP_TYPE_DEFAULT, mapType)
            deliverToMeLocatorFragment.arguments = arguments
            return deliverToMeLocatorFragment
        }
    }

    /**
     * Reuses the current camera target, so a map type change keeps the centre where it is but
     * resets zoom and tilt with an animation.
     */
    private fun setUpCameraPosition(zoom: Float, tilt: Float) =
        CameraPosition.Builder()
            .target(googleMap!!.cameraPosition.target)
            .zoom(zoom)
            .tilt(tilt)
            .build()
            .run {
                googleMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(this))
            }

    /**
     * Rows come from R.array.map_type, so that array's order must match the 0, 1 and 2 branches
     * below.
     */
    private fun setUpSpinner() {
        val spinnerAdapter = ArrayAdapter(requireContext(), R.layout.view_map_type, resources.getStringArray(R.array.map_type))
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding!!.mapTypeSpinner.adapter = spinnerAdapter
        binding!!.mapTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner can report a selection before onMapReady has stored the map, and
                // such events are ignored.
                if (googleMap == null) return
                when (position) {
                    //Regular
                    0 -> {
                        googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
                        setUpCameraPosition(DEFAULT_ZOOM, 0f)
                    }
                    // Satellite
                    1 -> {
                        googleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
                        setUpCameraPosition(DEFAULT_ZOOM, 0f)
                    }
                    // Hybrid
                    2 -> {
                        googleMap?.mapType = GoogleMap.MAP_TYPE_HYBRID
                        // Only hybrid is tilted, here to 80 degrees. Normal and satellite are flat
                        // at zoom 19.
                        setUpCameraPosition(DEFAULT_ZOOM, 80f)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Returns null until onMapReady has run.
     */
    fun getMapType(): Int? = googleMap?.mapType

    /**
     * Disables set location until the next camera move, because onMapReady's move listener turns
     * the button back on.
     */
    fun handleNoAccessPointFound() {
        binding!!.apply {
            headerImage.setBackgroundResource(R.drawable.ic_dtm_alert_white)
            subText.visibility = View.GONE
            errorText.visibility = View.VISIBLE
            setLocationButton.isEnabled = false
        }
    }

    override fun onAfterViews(savedInstance: Bundle?) {
        Analytics.trackEvent(Analytics.Builder("Pinpoint Delivery Set New Location").build())
        // The map is a child fragment of this view. getMapAsync calls onMapReady later, once the
        // map is ready.
        fragment = childFragmentManager.findFragmentById(R.id.deliver_to_me_locator_fl_map_container) as SupportMapFragment?
        fragment?.getMapAsync(this)
        binding!!.apply {
            // Both callbacks forward the current map type so the host can keep it, for example by
            // passing it back into newInstance.
            backButton.setOnClickListener { listener?.onSelectPreviousPinpointClicked(googleMap?.mapType) }
            setLocationButton.setOnClickListener { listener?.onSetLocationClicked(selectedPosition, googleMap?.mapType) }
            // The view's tag holds the toggle state. With the expand tag the info panel is hidden
            // and the zoom-out icon shown. Any other tag falls to the else branch, which shows the
            // panel and sets the tag back to expand.
            expandCollapseButton.setOnClickListener { view ->
                when {
                    view.tag.equals(getString(R.string.tag_expand)) -> {
                        view.tag = getString(R.string.tag_collapse)
                        (view as ImageButton).setImageResource(R.drawable.ic_zoom_out)
                        infoContainer.setViewGone()
                    }
                    else -> {
                        view.tag = getString(R.string.tag_collapse)
                        view.tag = getString(R.string.tag_expand)
                        (view as ImageButton).setImageResource(R.drawable.ic_zoom_in)
                        infoContainer.setViewVisible()
                    }
                }
            }
        }
        setUpSpinner()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener leaves it null, and the button clicks then
        // do nothing.
        listener = context as? DeliverToMeLocatorFragmentListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DeliverToMeLocatorBinding.inflate(inflater, container, false)
        return binding!!.root
    }


    override fun onDestroyView() {
        // The binding is cleared so the fragment does not hold the destroyed view hierarchy; code
        // after this must not use binding!!.
        binding = null
        // The child fragment manager tears the map child fragment down together with this view,
        // so only the reference is dropped here.
        fragment = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        // Kept so the spinner listener, getMapType and the click handlers can read the map type
        // and camera.
        this.googleMap = googleMap
        val args = requireArguments()
        // API 33 and later use the typed getSerializable, and older versions use the untyped one
        // with a safe cast.
        val serializable: Serializable? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getSerializable(DEFAULT_DELIVER_TO_ME_SPOT, DeliverToMeSpot::class.java)
            } else {
                args.getSerializable(DEFAULT_DELIVER_TO_ME_SPOT) as? DeliverToMeSpot
            }
        val deliverToMeSpot = serializable!! as DeliverToMeSpot
        val latLng = LatLng(deliverToMeSpot.latitude, deliverToMeSpot.longitude)

        val marker = googleMap.addMarker(
            MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dtm_set_location_red)),
        )
        // Showing the my-location layer needs location permission, and the annotation only
        // silences lint, so the permission must already be granted when this runs.
        googleMap.isMyLocationEnabled = true
        // On every move the marker jumps to the camera centre and selectedPosition records it, so
        // the pin appears fixed while the map slides beneath it.
        googleMap.setOnCameraMoveListener {
            selectedPosition = googleMap.cameraPosition.target
            marker?.position = googleMap.cameraPosition.target
            binding!!.setLocationButton.apply {
                if (!isEnabled) {
                    isEnabled = true
                }
            }
        }
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(deliverToMeSpot.latitude, deliverToMeSpot.longitude), DEFAULT_ZOOM)
        ViewUtil.safelyUpdateCamera(googleMap, binding!!.mapContainer, false, cameraUpdate)
        val spinner = binding!!.mapTypeSpinner as AdapterView<*>
        val type = requireArguments().getInt(MAP_TYPE_DEFAULT)
        // The type is applied directly here. If setSelection changes the spinner row, its listener
        // applies the type again and animates zoom and tilt, for example hybrid gives row 2 and a
        // tilt of 80.
        googleMap.mapType = type
        when (type) {
            GoogleMap.MAP_TYPE_NORMAL -> spinner.setSelection(0)
            GoogleMap.MAP_TYPE_SATELLITE -> spinner.setSelection(1)
            GoogleMap.MAP_TYPE_HYBRID -> spinner.setSelection(2)
        }
    }

    /**
     * Implemented by the hosting activity and picked up in onAttach. A null mapType means the map
     * was not ready yet.
     */
    interface DeliverToMeLocatorFragmentListener {
        fun onSelectPreviousPinpointClicked(mapType: Int?)
        fun onSetLocationClicked(selectedLocation: LatLng?, mapType: Int?)
    }
}
