/*
 * Implements the mobile CDN data source over a Retrofit service built once from the given root URL
 * and client. The config calls return the response body directly. The news feed call instead pulls
 * out the feed array and converts it into a list of cards.
 */
package com.bralenor.cdn

import com.bralenor.android.sdk.core.models.ApplicationConfigVersion
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.news.model.NewsFeedCard
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient

class RetrofitCDNMobileDataSource(rootUrl: String, okHttpClient: OkHttpClient): CDNMobileDataSource {
    private val service = createServiceGson(rootUrl, okHttpClient, CDNMobileService::class.java)

    override suspend fun getConfig(appVersion: String?): ApplicationConfiguration? {
        val configAsync = service.getConfigAsync(appVersion)
        return getResult(configAsync).body
    }

    override suspend fun getConfigVersion(appVersion: String?): ApplicationConfigVersion? {
        val configVersionAsync = service.getConfigVersionAsync(appVersion)
        return getResult(configVersionAsync).body
    }

    override suspend fun getNewsFeedFile(newsFeedPath: String): List<NewsFeedCard>? {
        return service.getNewsFeedFileAsync(newsFeedPath).run {
            val result = getResult()
            val body = result.body
            // A failed call or an empty body yields null rather than throwing, and so does a JSON
            // object without the feed key.
            if (result.successful && body != null) {
                if (body.has(JSON_KEY_FEED)) {
                    val jsonArray = body.getAsJsonArray(JSON_KEY_FEED)
                    // The TypeToken keeps the generic element type, so Gson builds NewsFeedCard
                    // items instead of untyped maps.
                    val listType = object : TypeToken<List<NewsFeedCard>>() {}.type
                    Gson().fromJson(jsonArray.toString(), listType)
                } else null
            } else null
        }
    }

    companion object {
        const val JSON_KEY_FEED = "feed"
    }
}
