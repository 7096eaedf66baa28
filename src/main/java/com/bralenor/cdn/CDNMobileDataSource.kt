package com.bralenor.cdn

import com.bralenor.android.sdk.core.models.ApplicationConfigVersion
import com.bralenor.android.sdk.core.models.ApplicationConfiguration

/**
 * Both lookups are keyed by app version; null means the response had no body.
 */
interface CDNMobileDataSource {
    suspend fun getConfig(appVersion: String?): ApplicationConfiguration?
    suspend fun getConfigVersion(appVersion: String?): ApplicationConfigVersion?
}
