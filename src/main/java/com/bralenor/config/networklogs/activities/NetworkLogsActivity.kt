/*
 * Screen that shows analytics logs: once the base activity has built its views, it adds a new
 * AnalyticsLogsFragment as its content, tagged with the fragment's simple class name.
 */
package com.bralenor.config.networklogs.activities

import android.os.Bundle

import com.bralenor.common.BaseActivity
import com.bralenor.config.networklogs.fragments.AnalyticsLogsFragment

class NetworkLogsActivity : BaseActivity() {
  override fun onAfterViews(savedInstanceState: Bundle?) {
    addContentFragment(AnalyticsLogsFragment.newInstance(), AnalyticsLogsFragment::class.java.simpleName)
  }
}
