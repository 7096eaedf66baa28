/*
 * Inflates the pickup screen's layout and nothing more: onAfterViews is empty, so no views are
 * wired and no listeners are set.
 */
package com.bralenor.tracker.piepasspickup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ca.vallerel.R
import com.bralenor.common.kt.BaseFragment

class PiePassPickupFragment: BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_pie_pass_pickup, container, false)
    }

    override fun onAfterViews() {

    }


}
