/*
 * Retrofit endpoints on a CDN that fetch two config files keyed by app version and a news feed
 * JSON under a configurable path. Each call returns a Deferred HTTP response for the caller to
 * await.
 */
package com.bralenor.news.network

import com.bralenor.android.sdk.core.models.ApplicationConfigVersion
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface CDNMobileService {

    @GET("android/main/config/{appVersion}/google.cfg")
    fun getConfigAsync(
        @Path("appVersion") appVersion: String
    ): Deferred<Response<ApplicationConfiguration>>

    @GET("android/main/config/{appVersion}/config_version.cfg")
    fun getConfigVersionAsync(
        @Path("appVersion") appVersion: String
    ): Deferred<Response<ApplicationConfigVersion>>

    /**
     * The path value fills the leading segment, and Retrofit percent-encodes any slash inside it
     * unless encoded is set.
     */
    @GET("{newsFeedPath}/newsfeed_v_1.7.json")
    fun getNewsFeedFileAsync(
        @Path("newsFeedPath") newsFeedPath: String
    ): Deferred<Response<JsonObject>>
}
