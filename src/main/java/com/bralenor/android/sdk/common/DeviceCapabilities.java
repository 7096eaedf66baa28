/*
 * Tells whether the device declares the telephony system feature, checked through the context's
 * package manager.
 */
package com.bralenor.android.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DeviceCapabilities {
    private DeviceCapabilities() {}

    public static boolean hasTelephonyCapabilities(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
