/*
 * Wraps one SharedPreferences instance: every named getter goes through getStringValue, so an
 * unset key reads as null, while remove and clear edit that same file through apply.
 */
package com.bralenor.helper;

import android.content.SharedPreferences;

/**
 * Reads the developer settings (the "DebugPreferences" file that config.PreferenceFragment edits):
 * the server roots and the test switches. An unset value reads as null or the given default.
 */
public class DebugPreferenceHelper {

    /**
     * These constants are the stored key names; renaming one leaves values saved under the old
     * name unreadable.
     */
    public static final String KEY_POWER_URL = "prefs_power_url";
    public static final String KEY_CONFIG_URL = "prefs_config_url";
    public static final String KEY_API_URL = "prefs_api_server_url";
    public static final String KEY_TRACKER_URL = "prefs_tracker_server_url";
    public static final String KEY_AUTH_PROXY_URL = "prefs_auth_proxy_server_url";
    public static final String KEY_CREDIT_CARD_EXPIRED = "prefs_credit_card_expired";
    public static final String KEY_CREDIT_CARD_NOT_ACCEPTED = "prefs_credit_not_accepted";
    public static final String KEY_FO_BLACKOUT_DELAYED = "prefs_key_fo_blackout_delayed";

    private final SharedPreferences preferences;

    public DebugPreferenceHelper(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getPowerUrl() {
        return getStringValue(KEY_POWER_URL);
    }

    public String getConfigUrl() {
        return getStringValue(KEY_CONFIG_URL);
    }

    public String getApiUrl() {
        return getStringValue(KEY_API_URL);
    }

    public String getTrackerUrl() {
        return getStringValue(KEY_TRACKER_URL);
    }

    public String getAuthProxyUrl() {
        return getStringValue(KEY_AUTH_PROXY_URL);
    }

    /**
     * The test switches are read as strings, so an unset switch gives null rather than false.
     */
    public String getCreditCardExpired() {
        return getStringValue(KEY_CREDIT_CARD_EXPIRED);
    }

    public String getCreditCardNotAccepted() {
        return getStringValue(KEY_CREDIT_CARD_NOT_ACCEPTED);
    }

    /**
     * Returns the raw stored text; the caller must parse it into hours and handle null or
     * non-numeric values.
     */
    public String getFutureOrderBlackoutDelayInHours() {
        return getStringValue(KEY_FO_BLACKOUT_DELAYED);
    }

    /**
     * getString throws ClassCastException when the key holds a non-string value.
     */
    public String getStringValue(final String key) {
        return preferences.getString(key, null);
    }

    public boolean getBooleanValue(final String key, final boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean contains(final String key) {
        return preferences.contains(key);
    }

    /**
     * apply changes the in-memory values at once and writes to disk in the background, so a read
     * right after sees the removal.
     */
    public void remove(final String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Removes every key in this file, including keys not named above.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
