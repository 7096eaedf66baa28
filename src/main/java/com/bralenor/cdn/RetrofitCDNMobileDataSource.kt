package com.bralenor.cdn

import com.bralenor.android.sdk.core.models.ApplicationConfigVersion
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import okhttp3.OkHttpClient

/**
 * rootUrl and okHttpClient go to createServiceGson once, and both calls share the resulting
 * service.
 */
class RetrofitCDNMobileDataSource(rootUrl: String, okHttpClient: OkHttpClient): CDNMobileDataSource {
    private val service = createServiceGson(rootUrl, okHttpClient, CDNMobileService::class.java)

    /**
     * The parsed configuration may be null even when the call completes.
     */
    override suspend fun getConfig(appVersion: String?): ApplicationConfiguration? {
        val configAsync = service.getConfigAsync(appVersion)
        return getResult(configAsync).body
    }

    /**
     * Same path as getConfig, but fetches only the version file.
     */
    override suspend fun getConfigVersion(appVersion: String?): ApplicationConfigVersion? {
        val configVersionAsync = service.getConfigVersionAsync(appVersion)
        return getResult(configVersionAsync).body
    }
}
