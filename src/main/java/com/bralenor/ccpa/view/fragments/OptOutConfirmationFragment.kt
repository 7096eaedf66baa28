/*
 * Shows the final opt-out screen with two actions. One opens the localized privacy policy URL from
 * the session configuration in TextWebActivity. The other asks the activity-scoped
 * CCPAOptOutViewModel to kill the app, and the hosting activity answers by closing all of its
 * activities and ending the process. Both actions log an analytics event first.
 */
package com.bralenor.ccpa.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.activities.TextWebActivity
import com.bralenor.android.sdk.common.HttpUtil
import com.bralenor.ccpa.viewmodel.CCPAOptOutViewModel
import com.bralenor.common.kt.BaseFragment
import com.bralenor.views.custom.TextView

class OptOutConfirmationFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_opt_out_confirmation, container, false)
    }

    override fun onAfterViews() {
        // If the view is null, no listeners are attached.
        view?.apply {
            findViewById<TextView>(R.id.opt_out_confirmation_tv_privacy_policy).setOnClickListener {
                trackCCPAAnalyticsEvent("CCPA - Confirmation", "Privacy Policy")
                TextWebActivity.openActivity(
                    activity,
                    HttpUtil.getLocalizedUrl(session.applicationConfiguration.privacyPolicyUrl)
                )
            }
            findViewById<Button>(R.id.opt_out_confirmation_btn_kill_app).setOnClickListener {
                trackCCPAAnalyticsEvent("CCPA - Confirmation", "Restart App")
                // Uses the activity's store so the request reaches the instance the hosting
                // activity observes.
                ViewModelProvider(
                        activity!!.viewModelStore,
                        activity!!.defaultViewModelProviderFactory,
                        activity!!.defaultViewModelCreationExtras,
                    )[CCPAOptOutViewModel::class].killApp()
            }
        }
    }
}
