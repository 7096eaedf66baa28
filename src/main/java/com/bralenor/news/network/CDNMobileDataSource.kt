/*
 * Declares suspending calls that fetch the app configuration, its version record and the news feed
 * cards, each with a nullable result.
 */
package com.bralenor.news.network

import com.bralenor.android.sdk.core.models.ApplicationConfigVersion
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.news.model.NewsFeedCard

interface CDNMobileDataSource {
    suspend fun getConfig(appVersion: String): ApplicationConfiguration?
    suspend fun getConfigVersion(appVersion: String): ApplicationConfigVersion?
    suspend fun getNewsFeedFile(newsFeedPath: String): List<NewsFeedCard>?
}
