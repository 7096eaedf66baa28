/*
 * Retrofit endpoint that returns a store's structured menu as deferred JSON, with the store id
 * filling the path.
 */
package com.bralenor.cdn

import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface CDNMenuService {
    @GET("store/{storeId}/menu?structured")
    fun getMenuAsync(@Path("storeId") storeId: String?): Deferred<Response<JsonObject?>>
}
