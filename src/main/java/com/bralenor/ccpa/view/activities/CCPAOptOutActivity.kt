/*
 * Hosts the opt-out flow in one container, starting with the authentication screen and then
 * swapping screens when an activity-scoped view model says so. Fragments reach the same view model
 * instance through this activity's store, and it can emit a fragment to show, a request to finish,
 * or a request to close the app.
 */
package com.bralenor.ccpa.view.activities

import android.content.Context
import android.content.Intent
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import ca.vallerel.R
import com.bralenor.ccpa.view.fragments.OptOutAuthenticationFragment
import com.bralenor.ccpa.viewmodel.CCPAOptOutViewModel
import com.bralenor.common.kt.SessionBaseActivity
import kotlin.system.exitProcess

class CCPAOptOutActivity : SessionBaseActivity() {

    companion object {
        fun openActivity(context: Context) {
            context.startActivity(Intent(context, CCPAOptOutActivity::class.java))
        }
    }

    private fun setObservers() {
        with(
            ViewModelProvider(
                viewModelStore,
                defaultViewModelProviderFactory,
                defaultViewModelCreationExtras,
            )[CCPAOptOutViewModel::class],
        ) {
            displayFragment.observe(this@CCPAOptOutActivity) { frag ->
                frag ?: return@observe
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.ccpa_opt_out_fl_main_container, frag)
                    .commit()
            }
            finishActivity.observe(this@CCPAOptOutActivity) { finish() }
            closeAndKillApp.observe(this@CCPAOptOutActivity) {
                // Closes every activity in this task before exitProcess ends the process with
                // status 0.
                finishAffinity()
                exitProcess(0)
            }
        }
    }

    override fun onAfterViews() {
        setContentView(R.layout.activity_ccpa_opt_out)
        setUpToolBar(R.drawable.ic_home_white)
        // Adds the first screen only on a fresh start; after recreation the fragment manager
        // restores the existing fragment, and adding again would stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.ccpa_opt_out_fl_main_container) == null) {
            supportFragmentManager.commit {
                add(R.id.ccpa_opt_out_fl_main_container, OptOutAuthenticationFragment())
            }
        }
        setObservers()
    }
}
