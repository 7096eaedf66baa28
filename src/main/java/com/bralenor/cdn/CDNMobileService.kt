/*
 * Retrofit endpoints for the Android config, its version file and a news feed, each returning a
 * deferred response. Both config paths embed the app version, while the feed's leading path
 * segment is supplied by the caller.
 */
package com.bralenor.cdn

import com.bralenor.android.sdk.core.models.ApplicationConfigVersion
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface CDNMobileService {
    @GET("android/main/config/{appVersion}/google.cfg")
    fun getConfigAsync(@Path("appVersion") appVersion: String?): Deferred<Response<ApplicationConfiguration?>>

    @GET("android/main/config/{appVersion}/config_version.cfg")
    fun getConfigVersionAsync(@Path("appVersion") appVersion: String?): Deferred<Response<ApplicationConfigVersion?>>

    /**
     * The feed arrives as a raw JSON object, and callers unwrap its feed array themselves.
     */
    @GET("{newsFeedPath}/newsfeed_v_1.7.json")
    fun getNewsFeedFileAsync(
        @Path("newsFeedPath") newsFeedPath: String
    ): Deferred<Response<JsonObject>>
}
