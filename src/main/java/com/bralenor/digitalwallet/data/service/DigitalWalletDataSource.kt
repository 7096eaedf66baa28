/*
 * Creates Gson-backed Retrofit service implementations for one root URL and OkHttp client, and is
 * called like a function.
 */
package com.bralenor.digitalwallet.data.service

import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import okhttp3.OkHttpClient

class DigitalWalletDataSource(private val rootURL: String, private val okHttpClient: OkHttpClient) {
    operator fun <T> invoke(service: Class<T>): T = createServiceGson(rootURL, okHttpClient, service)
}
