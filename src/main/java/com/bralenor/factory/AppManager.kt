package com.bralenor.factory

import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.models.customer.OAuthToken

import java.util.HashMap

import kotlin.Pair

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Contract for app-wide state and request plumbing: the session, device and advertising
 * identifiers, push and in-app message values, and builders for token and SSE headers. Factory
 * keeps one instance of it in its lateinit appManager.
 */
interface AppManager {
    val session: MobileAppSession
    val androidId: String
    val advertisingIdData: Pair<String, Boolean>?
    val powerHeaders: HashMap<String, String>
    var pushToken: String?
    var inAppMessageId: String?
    var tale: MutableMap<String, String>?
    fun getTokenHeaderMap(token: OAuthToken?): HashMap<String, String>
    val retrofitHttpClient: OkHttpClient?
    fun getSseHeader(request: Request.Builder?): Request.Builder
}
