/*
 * Fetches a store's structured menu as raw JSON through a Retrofit service built from the
 * configured root URL plus the power path. The service is created once per instance, using a
 * client that adds request headers and caps each call at 20 seconds.
 */
package com.bralenor.cdn

import com.bralenor.android.sdk.common.ConfigProvider
import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.factory.impl.RetrofitHeaderInterceptor
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class CDNMenuApiDataSource : CDNMenuDataSource {
    val powerUrl = "power/"
    val rootUrl = " ${ConfigProvider.getRootURL()}$powerUrl"

    private val service = createServiceGson(rootUrl, httpClient, CDNMenuService::class.java)

    /**
     * Awaits the deferred call through getResult and hands back only the response body, so an
     * empty body reaches the caller as null.
     */
    override suspend fun getMenu(storeId: String?): JsonObject? {
        val menuAsync = service.getMenuAsync(storeId)
        return getResult(menuAsync).body
    }

    companion object {

        /**
         * This is a getter, so every read builds a fresh client; the service above reads it only
         * once, at construction.
         */
        val httpClient: OkHttpClient
            get() {
                return OkHttpClient.Builder()
                    .addInterceptor(RetrofitHeaderInterceptor(HashMap(), true))
                    .callTimeout(20L, TimeUnit.SECONDS)
                    .build()
            }
    }
}
