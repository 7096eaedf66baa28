package com.bralenor.android.sdk.common;

public final class NumberUtil {
    private NumberUtil() {}

    /** Four times the amount (the largest custom tip the tip view accepts). */
    public static double getFourHundredPercentAmount(double amount) {
        return amount * 4;
    }

    /** The share of amount that value is, in percent: 5 of 20 gives 25.0. */
    public static double getPercentage(double amount, String value) {
        try {
            return amount == 0 ? 0 : Double.parseDouble(value) * 100 / amount;
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** Rounded half up to cents, as the SDK rounds amounts. */
    public static double doubleToFormattedDouble(double value) {
        return com.bralenor.ecommerce.order.util.NumberUtil.doubleToFormattedDouble(value);
    }

    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }
}
