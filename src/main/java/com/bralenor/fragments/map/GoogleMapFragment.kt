/*
 * Hosts a Google map in a container built in code. Once the map is ready, it drops a marker at the
 * LatLng from the arguments and zooms to it. newInstance stores the point and the gesture flag in
 * the arguments. onViewCreated adds a SupportMapFragment as a child and registers this fragment
 * for onMapReady.
 */
package com.bralenor.fragments.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * A map centred on one point with a marker on it: the store beside the order settings, or the
 * whole screen of MapActivity. [interactive] false keeps the small map still.
 */
class GoogleMapFragment : Fragment(), OnMapReadyCallback {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A generated id gives the child transaction a container to target without a layout file.
        return FrameLayout(requireContext()).apply { id = View.generateViewId() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mapFragment = SupportMapFragment()
        childFragmentManager.beginTransaction().replace(view.id, mapFragment).commit()
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        val args = requireArguments()
        // Without a stored point, no marker is added and the camera is not moved.
        val latLng: LatLng = args.getParcelable(ARG_LAT_LNG) ?: return
        googleMap.addMarker(MarkerOptions().position(latLng))
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM))
        // A missing flag reads as false, so gestures stay off unless newInstance asked for them.
        googleMap.uiSettings.setAllGesturesEnabled(args.getBoolean(ARG_INTERACTIVE))
    }

    companion object {
        private const val ARG_LAT_LNG = "com.bralenor.fragments.map.LAT_LNG"
        private const val ARG_INTERACTIVE = "com.bralenor.fragments.map.INTERACTIVE"
        private const val ZOOM = 15f

        @JvmStatic
        fun newInstance(latLng: LatLng, interactive: Boolean): GoogleMapFragment =
            GoogleMapFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_LAT_LNG, latLng)
                    putBoolean(ARG_INTERACTIVE, interactive)
                }
            }
    }
}
