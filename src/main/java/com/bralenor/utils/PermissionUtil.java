/*
 * Checks Android runtime permissions through ContextCompat and records in shared preferences which
 * permissions have already been requested. The record uses one boolean key per known permission.
 * persistRequestedPermission writes the flag and hasPermissionRequestedBefore reads it back, both
 * through the same key mapping.
 */
package com.bralenor.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bralenor.helper.PreferenceProvider;

public final class PermissionUtil {

    public static final String CALL_PHONE_PERMISSION = Manifest.permission.CALL_PHONE;

    public static final String LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;

    public static final String LOCATION_BACKGROUND_PERMISSION = Manifest.permission.ACCESS_BACKGROUND_LOCATION;

    public static final String NOTIFICATIONS_PERMISSION = Manifest.permission.POST_NOTIFICATIONS;

    public static final String RECORD_AUDIO_PERMISSIONS = Manifest.permission.RECORD_AUDIO;

    private static final String WRITE_EXTERNAL_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static final String PREFS_RECORD_AUDIO_PERMISSION = "prefs_record_audio";

    private static final String PREFS_WRITE_EXTERNAL_PERMISSION = "prefs_write_external";

    private static final String PREFS_CALL_PHONE_PERMISSION = "prefs_call_phone";

    private static final String PREFS_LOCATION_PERMISSION = "prefs_location";

    private static final String PREFS_NOTIFICATIONS_PERMISSION = "prefs_notifications_permission";

    private PermissionUtil() {
    }

    /**
     * Maps a permission to its preference key. Unmapped permissions, including background
     * location, all fall to the same default key and so share one flag.
     */
    private static String getPermissionKey(final String permission) {
        switch (permission) {
            case RECORD_AUDIO_PERMISSIONS:
                return PREFS_RECORD_AUDIO_PERMISSION;
            case WRITE_EXTERNAL_PERMISSION:
                return PREFS_WRITE_EXTERNAL_PERMISSION;
            case LOCATION_PERMISSION:
                return PREFS_LOCATION_PERMISSION;
            case CALL_PHONE_PERMISSION:
                return PREFS_CALL_PHONE_PERMISSION;
            case NOTIFICATIONS_PERMISSION:
                return PREFS_NOTIFICATIONS_PERMISSION;
            default:
                return "";
        }
    }

    /**
     * Reads the flag written by persistRequestedPermission for the same permission.
     */
    public static boolean hasPermissionRequestedBefore(final String permission) {
        return PreferenceProvider.getPreferencesHelper()
                .getBooleanValue(getPermissionKey(permission));
    }

    public static boolean isBackgroundLocationPermissionGranted(Context context) {
        // From Android 10 (above API 28), background location is a separate permission. On P and
        // below, fine location alone is enough.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return isPermissionGranted(context, LOCATION_BACKGROUND_PERMISSION);
        }
        return isLocationPermissionGranted(context);
    }

    public static boolean isCallPhonePermissionGranted(final Context activity) {
        return isPermissionGranted(activity, CALL_PHONE_PERMISSION);
    }

    public static boolean isLocationPermissionGranted(final Context activity) {
        return isPermissionGranted(activity, LOCATION_PERMISSION);
    }

    public static boolean isPermissionGranted(final Context activity, final String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isRecordAudioPermissionGranted(final Context activity) {
        return isPermissionGranted(activity, RECORD_AUDIO_PERMISSIONS);
    }

    public static void persistRequestedPermission(final String permission) {
        PreferenceProvider.getPreferencesHelper().setBooleanValue(getPermissionKey(permission), true);
    }

    /**
     * An empty results array counts as not granted, which Android reports when the request is
     * interrupted. Every entry must be granted, so {GRANTED, DENIED} returns false.
     */
    public static boolean verifyPermissions(final int[] grantResults) {
        if (grantResults.length < 1) return false;
        for (int grantResult : grantResults)
            if (grantResult != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }
}
