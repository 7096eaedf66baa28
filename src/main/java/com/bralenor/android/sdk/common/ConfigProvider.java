/*
 * Resolves each service base URL at call time from the "DebugPreferences" settings, so a change in
 * developer settings applies on the next call without a restart. Most getters go through
 * rootOrPower, which tries the service's own key, then the Power key, then a built-in default;
 * getRootURL skips the Power step. Settings are trimmed and given a trailing slash by withSlash,
 * while defaults are returned as written. The Context comes from ActivityThread by reflection, so
 * no setup call is needed; when it cannot be found, every lookup acts as if nothing were set.
 */
package com.bralenor.android.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.google.gson.Gson;

/**
 * Service roots of the app, read at call time from the developer settings (the "DebugPreferences"
 * file that config/PreferenceFragment edits). Each root ends with "/". A root with no setting of
 * its own follows the Power root setting; the built-in host is used only when nothing is set.
 */
public final class ConfigProvider {
    /**
     * The same file FirebaseLogger reads for its analytics-log switch.
     */
    public static final String DEBUG_PREFERENCES = "DebugPreferences";
    /**
     * This key is getRootURL's own and also the second choice of every rootOrPower getter, so
     * setting only it moves all those services to one host.
     */
    public static final String KEY_POWER_URL = "prefs_power_url";
    public static final String KEY_CONFIG_URL = "prefs_config_url";
    public static final String KEY_API_URL = "prefs_api_server_url";
    public static final String KEY_TRACKER_URL = "prefs_tracker_server_url";
    public static final String KEY_AUTH_PROXY_URL = "prefs_auth_proxy_server_url";
    public static final String KEY_CDN_URL = "prefs_cdn_url";
    public static final String KEY_CARSIDE_URL = "prefs_carside_url";
    public static final String KEY_WEB_URL = "prefs_web_url";
    public static final String KEY_FEEDBACK_URL = "prefs_feedback_url";
    public static final String KEY_ROUTE_URL = "prefs_route_url";
    public static final String KEY_SURVEY_URL = "prefs_survey_url";
    public static final String KEY_GEOCODE_URL = "prefs_geocode_url";
    public static final String KEY_JWT_TOKEN_KEY = "prefs_jwt_token_key";
    public static final String KEY_DEV_CDN = "prefs_dev_cdn_enabled";

    /**
     * Defaults skip withSlash, so each must already end in "/".
     */
    static final String DEFAULT_ROOT = "https://order.shop.example/";
    static final String DEFAULT_API_ROOT = "https://api.shop.example/";
    static final String DEFAULT_TRACKER_ROOT = "https://tracker.shop.example/";
    static final String DEFAULT_AUTH_PROXY_ROOT = "https://authproxy.shop.example/";
    static final String DEFAULT_CONFIG_ROOT = "https://cache.shop.example/";
    static final String DEFAULT_CDN_ROOT = "https://cache.shop.example/";
    static final String DEFAULT_WEB_ROOT = "https://www.shop.example/";
    static final String DEFAULT_FEEDBACK_ROOT = "https://feedback.service.example/";
    static final String DEFAULT_ROUTE_ROOT = "https://routespreferred.googleapis.com/";
    static final String DEFAULT_SURVEY_ROOT = "https://survey-service.example:8090/";
    static final String DEFAULT_GEOCODE_ROOT = "https://maps.googleapis.com/";
    private static final String KEY_CACHED_CONFIGURATION = "application_config_json";

    private ConfigProvider() {}

    public static String getRootURL() { return root(KEY_POWER_URL, DEFAULT_ROOT); }
    public static boolean isRootUrlProd() { return DEFAULT_ROOT.equals(getRootURL()); }
    public static String getApiRootURL() { return rootOrPower(KEY_API_URL, DEFAULT_API_ROOT); }
    public static String getTrackerRootURL() { return rootOrPower(KEY_TRACKER_URL, DEFAULT_TRACKER_ROOT); }
    public static String getAuthProxyRootURL() { return rootOrPower(KEY_AUTH_PROXY_URL, DEFAULT_AUTH_PROXY_ROOT); }
    public static String getConfigRootUrl() { return rootOrPower(KEY_CONFIG_URL, DEFAULT_CONFIG_ROOT); }
    public static String getCDNMobileBaseURL() { return rootOrPower(KEY_CDN_URL, DEFAULT_CDN_ROOT); }
    /**
     * With no carside or Power setting this falls back to the API default, not to a host of its
     * own.
     */
    public static String getCarsideDeliveryOrderRootUrl() { return rootOrPower(KEY_CARSIDE_URL, DEFAULT_API_ROOT); }
    public static String getWebURL() { return rootOrPower(KEY_WEB_URL, DEFAULT_WEB_ROOT); }
    public static String getFeedbackRootURL() { return rootOrPower(KEY_FEEDBACK_URL, DEFAULT_FEEDBACK_ROOT); }
    public static String getRouteRootURL() { return rootOrPower(KEY_ROUTE_URL, DEFAULT_ROUTE_ROOT); }
    public static String getSurveyRootURL() { return rootOrPower(KEY_SURVEY_URL, DEFAULT_SURVEY_ROOT); }
    public static String getGeocodeRootURL() { return rootOrPower(KEY_GEOCODE_URL, DEFAULT_GEOCODE_ROOT); }

    /** The power service's future-order times call, on the Power root. */
    public static String getAvailableFutureOrdersUrl() { return getRootURL() + "power/store/{storeId}/future-orders"; }

    /** Folder of the news feed file on the CDN. */
    public static String getNewsFeedPath() { return "android/main/newsfeed"; }

    public static boolean isDevCDNEnabled() {
        SharedPreferences prefs = prefs();
        // With no context the switch reads as off.
        return prefs != null && prefs.getBoolean(KEY_DEV_CDN, false);
    }

    /**
     * Base64 key that signs the carside/check-in request tokens: the one in the settings, else a
     * random key made once for this install and kept there (the tree holds no key).
     */
    public static String getJwtTokenKey() {
        SharedPreferences prefs = prefs();
        String key = prefs == null ? null : prefs.getString(KEY_JWT_TOKEN_KEY, null);
        // A blank stored key counts as missing and is replaced.
        if (key == null || key.trim().isEmpty()) {
            // 32 random bytes give a 44-character Base64 string; NO_WRAP keeps it on one line.
            byte[] random = new byte[32];
            new java.security.SecureRandom().nextBytes(random);
            key = android.util.Base64.encodeToString(random, android.util.Base64.NO_WRAP);
            // Without preferences the new key is not saved, so the next call makes a different
            // one.
            if (prefs != null) {
                // apply updates the in-memory preferences at once and writes the file later, so
                // the next call already gets this key.
                prefs.edit().putString(KEY_JWT_TOKEN_KEY, key).apply();
            }
        }
        return key;
    }

    /** The CDN configuration the launcher cached in the default preferences, or null. */
    public static ApplicationConfiguration getCachedConfiguration() {
        Context context = appContext();
        if (context == null) {
            return null;
        }
        // packageName + "_preferences" is the file that PreferenceManager's default preferences
        // use.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_CACHED_CONFIGURATION, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ApplicationConfiguration.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String rootOrPower(String key, String fallback) {
        String own = setting(key);
        if (own != null) {
            return withSlash(own);
        }
        String power = setting(KEY_POWER_URL);
        return power != null ? withSlash(power) : fallback;
    }

    private static String root(String key, String fallback) {
        String own = setting(key);
        return own != null ? withSlash(own) : fallback;
    }

    private static String setting(String key) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return null;
        }
        String value = prefs.getString(key, null);
        // Blank counts as unset, so clearing a field in the settings brings back the fallback.
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    static String withSlash(String url) {
        // Adds a single slash only when none ends the text.
        return url.endsWith("/") ? url : url + "/";
    }

    private static SharedPreferences prefs() {
        Context context = appContext();
        return context == null ? null : context.getSharedPreferences(DEBUG_PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The running Application, found without holding a Context of its own. */
    private static Context appContext() {
        try {
            // The static method is invoked with a null receiver; a null result casts to a null
            // Context, which callers treat as no context.
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
