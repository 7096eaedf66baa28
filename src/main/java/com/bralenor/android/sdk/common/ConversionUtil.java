/*
 * Converts dp to whole pixels with the context's display metrics, rounded to the nearest integer:
 * 3 dp at density 1.5 gives 4.5, which rounds to 5.
 */
package com.bralenor.android.sdk.common;

import android.content.Context;
import android.util.TypedValue;

public final class ConversionUtil {
    private ConversionUtil() {}

    public static int dpToPixels(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
