package com.bralenor.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ca.vallerel.R
import com.bralenor.common.BaseFragment

/**
 * The first screen of the hotspot / deliver-to-me flow: what it offers and the button that asks
 * the hosting activity to look for spots near the customer.
 */
class HotspotInfoScreenFragment : BaseFragment() {

    interface HotspotInfoListener {
        fun onFindNearbyHotspotClicked()
    }

    private var listener: HotspotInfoListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? HotspotInfoListener
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_hotspot_info_screen, container, false)

    override fun onAfterViews(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.hotspot_info_bt_find_nearby).setOnClickListener {
            listener?.onFindNearbyHotspotClicked()
        }
    }
}
