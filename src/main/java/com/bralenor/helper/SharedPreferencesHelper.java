/*
 * Wraps one SharedPreferences instance in typed getters and setters, each tied to a fixed key
 * string. A missing key reads as "" for strings and -1 for getIntegerValue (0 for the image cache
 * version). Booleans read as false, except the marketing flag, the notification-settings flag and
 * the three dialog flags, which read as true. Because of those true defaults, the contains-based
 * checks are the only way to tell "never saved" from "saved as true". Writes go through apply(),
 * so they update memory at once and reach disk later; clearFirstTimeSfSDKPushInit instead uses the
 * synchronous commit().
 */
package com.bralenor.helper;

import android.content.SharedPreferences;

import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.BuildConfigUtil;

public class SharedPreferencesHelper {

    /**
     * These strings are the names stored on the device; changing any of them makes previously
     * saved values unreadable under the new name.
     */
    private static final String APP_RATED_VERSION = "app_rated_version";
    private static final String IMAGE_CACHE_VERSION = "key_image_cache_version";
    private static final String KEY_DOMINOS_DROPS_REVEALED = "key_dominos_drops_revealed";
    private static final String KEY_BONUS_CHALLENGE_STARTED = "key_bonus_challenge_started";
    private static final String KEY_LOYALTY_AUTO_ENROLLED = "key_loyalty_auto_enrolled";
    private static final String KEY_NOTIFICATION_PERMISSION_SHOWN_VERSION = "key_notification_permission_shown_version";

    private static final String KEY_APP_50_VERSION = "key_app_50_version";
    private static final String APP_CONFIGURATION_JSON = "application_config_json";
    private static final String APP_CONFIGURATION_VERSION_NAME = "application_config_version_name";
    private static final String APP_CONFIGURATION_VERSION_CODE = "application_config_version_code";
    private static final String KEY_USER_ROLLOUT_VALUE = "key_user_rollout_value";
    /**
     * Keys are case-sensitive, so the mixed-case spelling must be kept exactly as written.
     */
    private static final String KEY_CDN_ROLLOUT_PERCENTAGE = "key_cdn_rollout_Percentage";
    private static final String KEY_FORCE_REDESIGN_EXP = "key_force_redesign_exp";
    private static final String KEY_FORCE_LEGACY_EXP = "key_force_legacy_exp";
    private static final String KEY_IS_ON_REDESIGN_EXP = "key_is_on_redesign_exp";

    private static final String TRACKER_PHONE_NUMBER = "prefTrackerKey";
    private static final String TRACKER_PHONE_EXTENSION = "prefTrackerExtension";

    private static final String KEY_CCPA_CUSTOMER_OPTED_OUT = "isCustomerOptedOutCCPA";

    /**
     * Despite the "dont_show" wording, these keys hold a show flag: the setters store showDialog
     * directly and the getters default to true, so true means show the dialog.
     */
    private static final String NO_CHEESE_DONT_SHOW = "no_cheese_dont_show_again";
    private static final String NO_CHEESE_SAUCE_DONT_SHOW = "no_cheese_sauce_dont_show_again";
    private static final String NO_SAUCE_DONT_SHOW = "no_sauce_dont_show_again";

    private static final String OAUTH_TOKEN = "oauth_token";
    private static final String PREF_FIRST_TIME_SF_SDK_PUSH_INIT = "prefs_first_time_sf_sdk_push_init";
    private static final String MARKETING_PUSH_ENABLED = "marketing_push_enabled";
    private static final String NOTIFICATION_SETTINGS_ENABLED = "notification_settings_enabled";
    private static final String WEAR_INTRO_TRIGGERED = "wear_intro_triggered";


    /**
     * With this default, the rollout value, saved rollout percentage and config version code read
     * -1 until first saved, which keeps "never saved" apart from a saved 0.
     */
    private static final int DEFAULT_INT_VALUE = -1;

    /**
     * Assigned only in the constructor; every accessor reads and writes through this one instance.
     */
    private SharedPreferences settings;

    public SharedPreferencesHelper(final SharedPreferences settings) {
        this.settings = settings;
    }

    /**
     * Unlike getIntegerValue, a missing long reads as 0.
     */
    private long getLongValue(final String key) {
        return settings.getLong(key, 0);
    }

    private void setLongValue(final String key, final long value) {
        settings.edit().putLong(key, value).apply();
    }

    public void clearFirstTimeSfSDKPushInit() {
        // Removing the key lets the next isFirstTimeSfSDKPushInit call return true again. commit()
        // makes the removal durable before this method returns.
        settings.edit().remove(PREF_FIRST_TIME_SF_SDK_PUSH_INIT).commit();
    }

    public String getApp50EligibleVersion() {
        return getStringValue(KEY_APP_50_VERSION);
    }

    public String getAppRatedVersion() {
        return getStringValue(APP_RATED_VERSION);
    }

    public String getApplicationConfigJson() {
        return getStringValue(APP_CONFIGURATION_JSON);
    }

    /**
     * Returns -1 before any config version code has been stored.
     */
    public int getApplicationConfigVersionCode() {
        return getIntegerValue(APP_CONFIGURATION_VERSION_CODE);
    }

    public String getApplicationConfigVersionName() {
        return getStringValue(APP_CONFIGURATION_VERSION_NAME);
    }

    public boolean getBooleanValue(final String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(final String key, final boolean defaultValue) {
        // SharedPreferences throws ClassCastException if the key was stored with a non-boolean
        // type.
        return settings.getBoolean(key, defaultValue);
    }

    public boolean getDominosDropsRevealed() {
        return getBooleanValue(KEY_DOMINOS_DROPS_REVEALED);
    }

    public boolean getForceLegacyExp() {
        return getBooleanValue(KEY_FORCE_LEGACY_EXP);
    }

    public boolean getForceRedesignExp() {
        return getBooleanValue(KEY_FORCE_REDESIGN_EXP);
    }

    public int getImageCacheVersion() {
        // Defaults to 0 rather than DEFAULT_INT_VALUE, so a never-saved image cache version reads
        // as 0.
        return settings.getInt(IMAGE_CACHE_VERSION, 0);
    }

    public int getIntegerValue(final String key) {
        // For example, getRolloutValue on a fresh install returns -1 through this path.
        return settings.getInt(key, DEFAULT_INT_VALUE);
    }

    public int getIntegerValue(final String key, final int defaultValue) {
        return settings.getInt(key, defaultValue);
    }

    public boolean getIsOnRedesignExp() {
        return getBooleanValue(KEY_IS_ON_REDESIGN_EXP);
    }

    public String getKeyBonusChallengeStarted() {
        return getStringValue(KEY_BONUS_CHALLENGE_STARTED);
    }

    public String getKeyLoyaltyAutoEnrolled() {
        return getStringValue(KEY_LOYALTY_AUTO_ENROLLED);
    }

    public String getNotificationPermissionShownVersion() {
        return getStringValue(KEY_NOTIFICATION_PERMISSION_SHOWN_VERSION);
    }

    public String getOAuthToken() {
        return getStringValue(OAUTH_TOKEN);
    }

    public int getRolloutValue() {
        return getIntegerValue(KEY_USER_ROLLOUT_VALUE);
    }

    public int getSavedRolloutPercentage() {
        return getIntegerValue(KEY_CDN_ROLLOUT_PERCENTAGE);
    }

    public String getStringValue(final String key) {
        // Never returns null for a missing key. Android's putString with a null value removes the
        // key, so a null stored through setStringValue also reads back as "".
        return settings.getString(key, "");
    }

    public String getTrackerPhoneExtension() {
        return getStringValue(TRACKER_PHONE_EXTENSION);
    }

    public String getTrackerPhoneNumber() {
        return getStringValue(TRACKER_PHONE_NUMBER);
    }

    public boolean isCCPACustomerOptedOut() {
        return getBooleanValue(KEY_CCPA_CUSTOMER_OPTED_OUT);
    }

    public boolean isFirstTimeSfSDKPushInit() {

        // Only the key's presence matters here; the stored true is never read. The first call on
        // an install returns true and marks the key, and every later call returns false until
        // clearFirstTimeSfSDKPushInit removes it.
        if (settings.contains(PREF_FIRST_TIME_SF_SDK_PUSH_INIT)) {
            return false;
        }

        setBooleanValue(PREF_FIRST_TIME_SF_SDK_PUSH_INIT, true);
        return true;
    }

    public boolean isMarketingPushEnabled() {
        // Defaults to true, so marketing push counts as enabled before the user has chosen.
        return getBooleanValue(MARKETING_PUSH_ENABLED, true);
    }

    public boolean isMarketingPushPrefsExist() {
        // Presence check used to tell a saved value apart from the true default.
        return settings.contains(MARKETING_PUSH_ENABLED);
    }

    public boolean isNotificationSettingsEnabled() {
        // Defaults to true; PushHelper.addPushNotifyToOrder therefore attaches push details before
        // the user has saved this setting.
        return getBooleanValue(NOTIFICATION_SETTINGS_ENABLED, true);
    }

    public boolean isNotificationSettingsPrefsExist() {
        // PushHelper.getSubscriptionType uses this to return SUBSCRIBED until the setting has been
        // saved once.
        return settings.contains(NOTIFICATION_SETTINGS_ENABLED);
    }

    public boolean isOAuthKey(final String key) {
        // Compares the given key name against the OAuth token key, letting callers spot that key
        // by name.
        return StringUtil.equals(key, OAUTH_TOKEN);
    }

    public boolean isShowNoCheeseDialog() {
        // Defaults to true, so the dialog shows until the user turns it off.
        return getBooleanValue(NO_CHEESE_DONT_SHOW, true);
    }

    public boolean isShowNoCheeseSauceDialog() {
        return getBooleanValue(NO_CHEESE_SAUCE_DONT_SHOW, true);
    }

    public boolean isShowNoSauceDialog() {
        return getBooleanValue(NO_SAUCE_DONT_SHOW, true);
    }

    public boolean isWearIntroTriggered() {
        return getBooleanValue(WEAR_INTRO_TRIGGERED);
    }

    public void setApp50EligibleVersion(final String version) {
        setStringValue(KEY_APP_50_VERSION, version);
    }

    public void setAppRatedVersion() {
        // Stores the running build's version name, taking no argument.
        setStringValue(APP_RATED_VERSION, BuildConfigUtil.getVersionName());
    }

    public void setApplicationConfigJson(final String json) {
        setStringValue(APP_CONFIGURATION_JSON, json);
    }

    public void setApplicationConfigVersionCode(final int versionCode) {
        setIntegerValue(APP_CONFIGURATION_VERSION_CODE, versionCode);
    }

    public void setApplicationConfigVersionName(final String versionName) {
        setStringValue(APP_CONFIGURATION_VERSION_NAME, versionName);
    }

    public void setBooleanValue(final String key, final boolean value) {
        // apply() updates memory immediately; the disk write happens in the background.
        settings.edit().putBoolean(key, value).apply();
    }

    public void setCCPACustomerOptedOut(boolean value) {
        setBooleanValue(KEY_CCPA_CUSTOMER_OPTED_OUT, value);
    }

    public void setDominosDropsRevealed(boolean dropsRevealed) {
        setBooleanValue(KEY_DOMINOS_DROPS_REVEALED, dropsRevealed);
    }

    public void setForceLegacyExp(final boolean value) {
        setBooleanValue(KEY_FORCE_LEGACY_EXP, value);
    }

    public void setForceRedesignExp(final boolean value) {
        setBooleanValue(KEY_FORCE_REDESIGN_EXP, value);
    }

    public void setImageCacheVersion(final int imageCacheVersion) {
        setIntegerValue(IMAGE_CACHE_VERSION, imageCacheVersion);
    }

    public void setIntegerValue(final String key, final int value) {
        // A later getIntegerValue on the same key returns this value instead of the -1 default.
        settings.edit().putInt(key, value).apply();
    }

    public void setIsOnRedesignExp(final boolean value) {
        setBooleanValue(KEY_IS_ON_REDESIGN_EXP, value);
    }


    public void setKeyBonusChallengeStarted(final String value) {
        setStringValue(KEY_BONUS_CHALLENGE_STARTED, value);
    }

    public void setKeyLoyaltyAutoEnrolled(final String value) {
        setStringValue(KEY_LOYALTY_AUTO_ENROLLED, value);
    }

    public void setMarketingPushEnabled(final boolean enabled) {
        setBooleanValue(MARKETING_PUSH_ENABLED, enabled);
    }

    public void setNotificationPermissionShownVersion(final String notificationPermissionShownVersion) {
        setStringValue(KEY_NOTIFICATION_PERMISSION_SHOWN_VERSION, notificationPermissionShownVersion);
    }

    public void setNotificationSettingsEnabled(final boolean enabled) {
        setBooleanValue(NOTIFICATION_SETTINGS_ENABLED, enabled);
    }

    public void setOAuthToken(final String token) {
        setStringValue(OAUTH_TOKEN, token);
    }

    public void setRolloutValue(final int rolloutValue) {
        setIntegerValue(KEY_USER_ROLLOUT_VALUE, rolloutValue);
    }

    public void setSavedRolloutPercentage(int savedRolloutPercentage) {
        setIntegerValue(KEY_CDN_ROLLOUT_PERCENTAGE, savedRolloutPercentage);
    }

    public void setShowNoCheeseDialog(boolean showDialog) {
        setBooleanValue(NO_CHEESE_DONT_SHOW, showDialog);
    }

    public void setShowNoCheeseSauceDialog(boolean showDialog) {
        setBooleanValue(NO_CHEESE_SAUCE_DONT_SHOW, showDialog);
    }

    public void setShowNoSauceDialog(boolean showDialog) {
        setBooleanValue(NO_SAUCE_DONT_SHOW, showDialog);
    }

    public void setStringValue(final String key, final String value) {
        // Follows the same apply() pattern; as noted at getStringValue, a null value ends up read
        // back as "".
        settings.edit().putString(key, value).apply();
    }

    public void setTrackerPhoneNumberAndExtension(final String phoneNumber, final String phoneExtension) {
        // Each value is written by its own edit and apply(), so the two keys are written
        // independently.
        settings.edit().putString(TRACKER_PHONE_NUMBER, phoneNumber).apply();
        settings.edit().putString(TRACKER_PHONE_EXTENSION, phoneExtension).apply();
    }

    public void setWearIntroTriggered(final boolean wearIntroTriggered) {
        setBooleanValue(WEAR_INTRO_TRIGGERED, wearIntroTriggered);
    }

    /** The group order the tracker's dinner bell panel last showed. */
    public void setDinnerBellGroupOrderId(final String groupOrderId) {
        // The key is given inline rather than as a constant, and values are stored under exactly
        // this literal.
        setStringValue("key_dinner_bell_group_order_id", groupOrderId);
    }
}
