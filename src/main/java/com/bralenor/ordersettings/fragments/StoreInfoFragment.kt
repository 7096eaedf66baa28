/*
 * Shows the store's details and a map of its location on the order settings screen. onCreateView
 * inflates the layout, checks that each expected view exists and builds the binding. onAfterViews
 * then fills the views in, rearranges the layout for delivery orders and starts loadMapData.
 * loadMapData sets the shared latLng from the stored store coordinates or, if they don't parse,
 * from a background geocode of the formatted address, and setMapData turns latLng into an embedded
 * map or an error message. Taps on the map open MapActivity with the same latLng, and binding is
 * only usable between onCreateView and onDestroyView.
 */
package com.bralenor.ordersettings.fragments

import com.bralenor.analytics.Analytics

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ca.vallerel.R
import com.bralenor.activities.MapActivity
import com.bralenor.android.sdk.common.AddressUtil
import com.bralenor.common.kt.BaseFragment
import com.bralenor.ecommerce.order.models.order.ServiceMethod
import com.bralenor.fragments.map.GoogleMapFragment
import com.bralenor.helper.OrderHelper
import com.bralenor.loader.LoaderClient
import com.bralenor.utils.setViewVisible
import com.google.android.gms.maps.model.LatLng
import ui.binding.FragmentStoreInfoBinding

class StoreInfoFragment : BaseFragment() {
    private var binding: FragmentStoreInfoBinding? = null
    /**
     * Built from the session on first use; only its service method is read here, to choose the
     * layout.
     */
    private val orderHelper by lazy { OrderHelper(session) }

    /**
     * Full store address, computed in onAfterViews and displayed only for delivery orders.
     */
    private var address: String? = null

    /**
     * Store position read by setMapData and navigateToMapActivity; it stays null until coordinates
     * are parsed or geocoded, and while it is null a map tap only logs the analytics event.
     */
    private var latLng: LatLng? = null

    /**
     * If latLng is null, there are no stored store coordinates,
     * hence the LatLng is derived from the formatted address
     */
    private fun loadMapData() {
        latLng = AddressUtil.parseStoreCoordinates(session.storeProfile.storeCoordinates)

        // When the stored coordinates parse, setMapData places the map at once and returns the
        // transaction's commit result, so the background geocode runs only when parsing gives
        // null, and no error text appears until that geocode finishes.
        if (latLng == null || setMapData() == null) {
            LoaderClient<LatLng>().load(this, object : LoaderClient.LoaderClientCallback<LatLng> {
                override fun onLoadInBackground(): LatLng? {
                    // Any geocoding exception becomes a null result, so onResult shows the error
                    // text instead of a map.
                    return try {
                        AddressUtil.getLatLngFromAddress(
                            context,
                            AddressUtil.formatAddress(session.storeProfile)
                        )
                    } catch (e: Exception) {
                        null
                    }
                }

                override fun onResult(result: LatLng?) {
                    latLng = result

                    setMapData()
                }
            })
        }
    }

    private fun navigateToMapActivity() {
        Analytics.trackEvent("Order Settings", "Your Store", "Tap")

        latLng?.let {
            val intent = Intent(context, MapActivity::class.java).apply {
                putExtra("mLatLng", it)
            }

            startActivity(intent)
        }
    }

    /**
     * With latLng set, swaps a new GoogleMapFragment into the map container (a second call
     * replaces the first map) and returns the commit result; with latLng null, reveals the error
     * text and returns whatever setViewVisible returns.
     */
    private fun setMapData(): Any? {
        return latLng?.let {
            val mapFragment = GoogleMapFragment.newInstance(it, false)
            childFragmentManager.beginTransaction()
                .replace(R.id.storeInfoMapContainer, mapFragment)
                .commit()
        } ?: run {
            binding!!.errorTextView.setViewVisible()
        }
    }

    override fun onAfterViews() {
        address = AddressUtil.getStoreCompleteAddress(session.storeProfile)

        with(binding!!) {
            // For delivery, the map container loses its top anchor, is chained beside the title
            // (title end to map start and back) and pinned to the parent's top, and the store
            // number and address are revealed; other service methods keep the layout as inflated.
            if (orderHelper.serviceMethod == ServiceMethod.DELIVERY) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)
                constraintSet.clear(R.id.storeInfoMapContainer, ConstraintSet.TOP)
                constraintSet.clear(R.id.storeInfoTitleTextView, ConstraintSet.END)
                constraintSet.connect(
                    R.id.storeInfoTitleTextView,
                    ConstraintSet.END,
                    R.id.storeInfoMapContainer,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    R.id.storeInfoMapContainer,
                    ConstraintSet.START,
                    R.id.storeInfoTitleTextView,
                    ConstraintSet.END
                )
                constraintSet.connect(
                    R.id.storeInfoMapContainer,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                constraintSet.applyTo(constraintLayout)
                with(numberTextView) {
                    setViewVisible()
                    text =
                        getString(R.string.store_profile_store_number_builder, session.storeProfile.storeId)
                }
                addressTextView.setViewVisible()
                addressTextView.text = address
            }

            mapClickContainer.setOnClickListener { navigateToMapActivity() }

            loadMapData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_store_info, container, false)

        // Every listed view is required; the first missing one fails with its resource name
        fun <T : View> findRequiredView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val addressTextView = findRequiredView<TextView>(R.id.storeInfoAddressTextView)
        val constraintLayout = findRequiredView<ConstraintLayout>(R.id.storeInfoConstraintLayout)
        val errorTextView = findRequiredView<TextView>(R.id.storeInfoErrorTextView)
        val mapClickContainer = findRequiredView<FrameLayout>(R.id.storeInfoMapClickContainer)
        // The map container and title are only checked for presence; neither is passed to the
        // binding.
        findRequiredView<FrameLayout>(R.id.storeInfoMapContainer)
        val numberTextView = findRequiredView<TextView>(R.id.storeInfoNumberTextView)
        findRequiredView<TextView>(R.id.storeInfoTitleTextView)

        binding =
            FragmentStoreInfoBinding(
                view as FrameLayout,
                addressTextView,
                constraintLayout,
                errorTextView,
                mapClickContainer,
                numberTextView
            )

        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before the superclass call so no reference to the destroyed views is kept; any
        // later binding!! access throws.
        binding = null
        super.onDestroyView()
    }
}
