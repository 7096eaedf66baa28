package com.bralenor.cdn

import com.bralenor.android.sdk.core.models.ApplicationConfigVersion
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.news.model.NewsFeedCard

/**
 * Both config lookups are keyed by app version; null means the response had no body (for the
 * news feed: no usable feed, which the view model reports as FAILED).
 */
interface CDNMobileDataSource {
    suspend fun getConfig(appVersion: String?): ApplicationConfiguration?
    suspend fun getConfigVersion(appVersion: String?): ApplicationConfigVersion?
    suspend fun getNewsFeedFile(newsFeedPath: String): List<NewsFeedCard>?
}
