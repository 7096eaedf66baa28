/*
 * Shows a hotspot's name, description and distance, and opens navigation to it from a map button.
 * onAfterViews caches the distance view and wires the button. bindView then stores the hotspot
 * that the button reads, so it must run before any click.
 */
package com.bralenor.tracker.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView

import ca.vallerel.R

import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.storelocator.Hotspot
import com.bralenor.utils.FormatUtil

import java.util.Locale

@SuppressLint("ViewConstructor")
class TrackerHotspotInfoView constructor(mContext: Context) : BaseLinearLayout(mContext) {
    /**
     * Set by bindView and read by openGoogleMaps.
     */
    private lateinit var hotspot: Hotspot
    private lateinit var tVHotspotDistance: TextView

    private fun openGoogleMaps() {
        // Targets the Maps app's navigation first; if no activity resolves it, a web search URL
        // with the same coordinates is opened by any ACTION_VIEW handler instead.
        val gmmIntentUri = Uri.parse(
                String.format(
                        Locale.US,
                        "google.navigation:q=%s,%s",
                        hotspot.latitude,
                        hotspot.longitude
                )
        )
        var mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        if (mapIntent.resolveActivity(context.packageManager) == null) {
            mapIntent = Intent(Intent.ACTION_VIEW)
            mapIntent.data = Uri.parse(
                    String.format(
                            Locale.US,
                            "https://www.google.com/maps/search/?api=1&query=%s,%s",
                            hotspot.latitude, hotspot.longitude
                    )
            )
        }
        context.startActivity(mapIntent)
    }

    override fun onAfterViews() {
        tVHotspotDistance = findViewById(R.id.tracker_hotspot_info_tv_miles)
        findViewById<Button>(R.id.tracker_hotspot_info_button_map)
            .setOnClickListener { openGoogleMaps() }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_tracker_hotspot_info
    }

    fun bindView(
        hotspot: Hotspot
    ) {
        this.hotspot = hotspot
        findViewById<TextView>(R.id.tracker_hotspot_info_tv_subtitle).text = hotspot
                .description
        // Locale.US keeps the upper-casing the same whatever the device locale is.
        findViewById<TextView>(R.id.tracker_hotspot_info_tv_title).text = hotspot
                .name.uppercase(Locale.US)
        // A non-positive value hides the distance text; otherwise the value fills the miles-away
        // string through toString.
        val distance = FormatUtil.roundOfDouble(hotspot.distance, 1)
        if (distance > 0) {
            tVHotspotDistance.text = getString(R.string.hotspot_name_miles_away, distance.toString())
        } else tVHotspotDistance.visibility = View.GONE
    }

}
