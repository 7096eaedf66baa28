/*
 * Rounds and formats money amounts and tests whether they are positive, with the string overloads
 * tolerating null and unparsable text.
 */
package com.bralenor.ecommerce.order.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public final class NumberUtil {
    private NumberUtil() {}

    /** Rounds half up to cents: 10.005 gives 10.01. */
    public static double doubleToFormattedDouble(double value) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 10.005 is scaled as
        // exactly 10.005 and rounds up rather than down.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static String formatAsDollarAmount(double value) {
        // Locale.US keeps a dot as the decimal mark, and a negative amount comes out as "$-3.50".
        return "$" + String.format(Locale.US, "%.2f", value);
    }

    public static String formatAsDollarAmount(String value) {
        try {
            return formatAsDollarAmount(Double.parseDouble(value));
        } catch (NumberFormatException | NullPointerException e) {
            // Null or non-numeric text comes back unchanged, so null gives null.
            return value;
        }
    }

    public static String formatPrice(double value) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CANADA);
        return format.format(value);
    }

    public static boolean isPositive(double value) { return value > 0; }

    public static boolean isPositive(String value) {
        try {
            return value != null && Double.parseDouble(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
