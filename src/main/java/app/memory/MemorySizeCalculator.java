/*
 * Collects the ActivityManager and a display-metrics helper for cache sizing, and sets cacheScale
 * to 1.0, or to 0.0 on a low-RAM device.
 */
package app.memory;

import android.app.ActivityManager;
import android.content.Context;

import app.dispatch.PaymentSdkHolder;

public final class MemorySizeCalculator {
    public final ActivityManager activityManager;
    public final Context context;
    public final PaymentSdkHolder sizeCalculator;
    public float cacheScale = 1.0f;

    public MemorySizeCalculator(Context context) {
        this.context = context;
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.sizeCalculator = new PaymentSdkHolder(context.getResources().getDisplayMetrics(), 2);
        if (this.activityManager.isLowRamDevice()) {
            this.cacheScale = 0.0f;
        }
    }
}
