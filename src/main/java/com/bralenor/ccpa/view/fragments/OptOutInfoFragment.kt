/*
 * Shows the informational opt-out screen, whose two buttons log an analytics event and then either
 * move the shared activity flow to authentication or finish the activity.
 */
package com.bralenor.ccpa.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import ca.vallerel.R

import com.bralenor.ccpa.viewmodel.CCPAOptOutViewModel
import com.bralenor.common.kt.BaseFragment

import androidx.lifecycle.ViewModelProvider

class OptOutInfoFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_opt_out_info, container, false)
    }

    override fun onAfterViews() {
        // Activity scope gives this screen the same CCPAOptOutViewModel instance as the other
        // opt-out steps.
        val activityViewModel = ViewModelProvider(activity!!).get(CCPAOptOutViewModel::class.java)
        // If the view is null, neither button gets a listener.
        view?.apply {
            findViewById<Button>(R.id.opt_out_info_btn_proceed).setOnClickListener {
                trackCCPAAnalyticsEvent("CCPA - Informational","Yes, Proceed")
                activityViewModel.goToAuthentication()
            }

            findViewById<Button>(R.id.opt_out_info_btn_no).setOnClickListener {
                trackCCPAAnalyticsEvent("CCPA - Informational","No")
                activityViewModel.finishActivity()
            }
        }
    }
}
