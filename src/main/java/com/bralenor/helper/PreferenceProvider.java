/*
 * Keeps one shared instance of each of three preference helpers in static fields behind plain
 * getters and setters, so every caller sees whichever helper was set last; a getter returns null
 * until its setter has run.
 */
package com.bralenor.helper;

/**
 * Holds the app's preference helpers; App sets them in onCreate, before any screen reads them.
 */
public final class PreferenceProvider {

    private static SharedPreferencesHelper sharedPreferencesHelper;
    private static ConfigPreferenceHelper configPreferenceHelper;
    private static DebugPreferenceHelper debugPreferenceHelper;

    /**
     * The private constructor means the class is used only through its static members.
     */
    private PreferenceProvider() {
    }

    public static SharedPreferencesHelper getPreferencesHelper() {
        return sharedPreferencesHelper;
    }

    /**
     * Replaces the shared helper for all later callers; passing null makes the getter return null
     * again.
     */
    public static void setSharedPreferencesHelper(final SharedPreferencesHelper helper) {
        sharedPreferencesHelper = helper;
    }

    public static ConfigPreferenceHelper getConfigPreferenceHelper() {
        return configPreferenceHelper;
    }

    public static void setConfigPreferenceHelper(final ConfigPreferenceHelper helper) {
        configPreferenceHelper = helper;
    }

    public static DebugPreferenceHelper getDebugPreferenceHelper() {
        return debugPreferenceHelper;
    }

    public static void setDebugPreferenceHelper(final DebugPreferenceHelper helper) {
        debugPreferenceHelper = helper;
    }
}
