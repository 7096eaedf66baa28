/*
 * Supplies shared HTTP setup for app requests: device, market and language headers, an advertising
 * id, an Authorization header built from a token, and an OkHttp client. Header maps are built
 * fresh from the session and Settings on every read. The client from retrofitHttpClient fixes that
 * moment's headers into a RetrofitHeaderInterceptor, which reads the advertising id and tale back
 * through the Factory's app manager on each request.
 */
package com.bralenor.factory.impl

import android.os.Build
import android.provider.Settings
import com.bralenor.App
import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.market.Market
import com.bralenor.ecommerce.order.models.customer.OAuthToken
import com.bralenor.factory.AppManager
import com.bralenor.utils.BuildConfigUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class AppManagerImpl(private val app: App) : AppManager {
    override var inAppMessageId: String? = null
    private var okHttpClient: OkHttpClient? = null
    override var pushToken: String? = null
    /**
     * One helper per manager, so every read of advertisingIdData shares the helper's cached id and
     * its limit of three tries.
     */
    private val adIdHelper = AdvertisingIdHelper()
    override var tale: MutableMap<String, String>? = null

    /**
     * Adding the two keys here never changes another caller's map, because powerHeaders returns a
     * new map on every read.
     */
    private fun getPowerHeadersWithLanguageAndMarket(market: Market, local: Locale): HashMap<String, String> {
        val headers = powerHeaders
        headers["DPZ-Market"] = market.name
        headers["DPZ-Language"] = local.language
        return headers
    }

    /**
     * Example: version 1.2 on Android 14, device Maker/M1, default language en, gives the fixed
     * prefix followed by "/1.2 (Android 14; Maker/M1; en)".
     */
    private val userAgent: String
        get() = String.format(
            "DominosAndroid/%s (Android %s; %s/%s; %s)",
            BuildConfigUtil.getVersionName(), Build.VERSION.RELEASE,
            Build.MANUFACTURER, Build.MODEL, Locale.getDefault().language
        )

    override val advertisingIdData: Pair<String, Boolean>?
        get() = adIdHelper.loadAdvertisingId(app)

    // Settings gives no id on some devices (and off-device): the header then carries "".
    override val androidId: String
        get() = Settings.Secure.getString(app.applicationContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    override val powerHeaders: HashMap<String, String>
        get() {
        val headers = HashMap<String, String>()
        headers["User-Agent"] = userAgent
        headers["Connection"] = "Close"
        headers["X-DPZ-D"] = androidId
        return headers
        }

    override val retrofitHttpClient: OkHttpClient?
        get() {
        var result = okHttpClient
        if (result == null) {
            val builder = OkHttpClient.Builder()
            val market = app.session.market
            val locale = app.session.locale
            // Market and language are read only once here, so this client keeps sending them even
            // if the session changes later.
            val headers = getPowerHeadersWithLanguageAndMarket(market, locale)
            builder.addInterceptor(RetrofitHeaderInterceptor(headers, false))
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            builder.addInterceptor(loggingInterceptor)
            // Limits the whole call, including connecting and reading the body, to 20 seconds.
            builder.callTimeout(20, TimeUnit.SECONDS)
            result = builder.build()
        }
        return result
        }

    override val session: MobileAppSession
        get() = app.session

    /**
     * A null request throws. header() replaces any earlier values of these names, and each call
     * reads the session's current market and locale.
     */
    override fun getSseHeader(request: Request.Builder?): Request.Builder {
        request!!
        request.header("DPZ-Market", app.session.market.name)
        request.header("DPZ-Language", app.session.locale.language)
        request.header("X-DPZ-D", androidId)
        request.header("User-Agent", userAgent)
        return request
    }

    override fun getTokenHeaderMap(token: OAuthToken?): HashMap<String, String> {
        val headers = HashMap<String, String>()
        // Example: type "Bearer" and access token "abc" give "Bearer abc". A null token throws.
        headers["Authorization"] = token!!.type + " " + token.accessToken
        return headers
    }



}
