/*
 * Activity base whose application configuration is read from the session on each call.
 */
package com.bralenor.common.kt

import com.bralenor.android.sdk.core.models.ApplicationConfiguration

abstract class SessionBaseActivity : BaseActivity() {
    override fun getApplicationConfiguration(): ApplicationConfiguration {
        return session.applicationConfiguration
    }
}
