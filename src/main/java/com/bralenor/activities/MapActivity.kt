package com.bralenor.activities

import android.os.Bundle
import android.widget.FrameLayout
import android.view.View
import ca.vallerel.R
import com.bralenor.common.BaseActivity
import com.bralenor.fragments.map.GoogleMapFragment
import com.google.android.gms.maps.model.LatLng

/**
 * The store's map on the whole screen, opened from the order settings' store info with the
 * store's position in the extra "mLatLng".
 */
class MapActivity : BaseActivity() {

    override fun onAfterViews(savedInstanceState: Bundle?) {
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        val latLng: LatLng? = intent.getParcelableExtra(EXTRA_LAT_LNG)
        if (latLng == null) {
            finish()
            return
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_base_child_container, GoogleMapFragment.newInstance(latLng, true))
                .commit()
        }
    }

    companion object {
        const val EXTRA_LAT_LNG = "mLatLng"
    }
}
