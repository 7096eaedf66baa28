package com.bralenor.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prices, amounts, dates and phone numbers as the screens show them, and the date/time forms the
 * store-service calls take.
 */
public final class FormatUtil {

    /** Future order times as the order data holds them. */
    private static final String ORDER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Dates and times as the promotion and target-offer services send them. */
    private static final String[] API_DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
    private static final String STORE_SERVICE_DATE_FORMAT = "yyyy-MM-dd";
    private static final String STORE_SERVICE_TIME_FORMAT = "HH:mm";
    /** The time picker's text for a future time. */
    private static final String DISPLAY_TIME_FORMAT = "h:mm a";

    private FormatUtil() {
    }

    /** "$12.50": two decimals, half up. */
    public static String formatPrice(double price) {
        return "$" + twoDecimals(price).toPlainString();
    }

    public static String convertDoubleToDollarString(double amount) {
        return formatPrice(amount);
    }

    /** The percentage of the amount, rounded half up to cents. */
    public static double getPercentageAmountWithTwoDecimals(double amount, double percentage) {
        return twoDecimals(amount * percentage / 100.0).doubleValue();
    }

    public static double roundOfDouble(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /** A whole number as text, rounded half up ("2" for 1.5). */
    public static String convertDoubleToRoundedDigitString(double value) {
        return BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /** The band jumper's end date as "MMMM d" (with ", yyyy" when asked); the input unchanged when unreadable. */
    public static String formatDateBandJumper(String date, boolean withYear) {
        Date parsed = parseApiDate(date);
        if (parsed == null) {
            return date;
        }
        return new SimpleDateFormat(withYear ? "MMMM d, yyyy" : "MMMM d", Locale.getDefault()).format(parsed);
    }

    /** A target offer's validity date as "MM/dd/yyyy"; empty for null, the input when unreadable. */
    public static String formatDateAaa(String date) {
        if (date == null) {
            return "";
        }
        Date parsed = parseApiDate(date);
        return parsed == null ? date : new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(parsed);
    }

    /** A future order time ("yyyy-MM-dd HH:mm:ss") as "EEE, MMM d, h:mm a" in the device's clock style. */
    public static String formatToDisplayDateTime(Context context, String orderTime) {
        Date parsed = parse(orderTime, ORDER_TIME_FORMAT);
        if (parsed == null) {
            return orderTime == null ? "" : orderTime;
        }
        String time = context != null && DateFormat.is24HourFormat(context) ? "HH:mm" : DISPLAY_TIME_FORMAT;
        return new SimpleDateFormat("EEE, MMM d, " + time, Locale.getDefault()).format(parsed);
    }

    /** The picker's "h:mm a" time as the store service keys it ("HH:mm"). */
    public static String formatToStoreServiceTime(String displayTime) {
        Date parsed = parse(displayTime, DISPLAY_TIME_FORMAT);
        return parsed == null ? displayTime : new SimpleDateFormat(STORE_SERVICE_TIME_FORMAT, Locale.US).format(parsed);
    }

    /** A store-service interval start ("HH:mm" or an ISO date-time) as the picker shows it ("h:mm a"). */
    public static String formatStoreServiceTimeForFutureOrderTime(String startTime) {
        Date parsed = parse(startTime, STORE_SERVICE_TIME_FORMAT);
        if (parsed == null) {
            parsed = parseApiDate(startTime);
        }
        return parsed == null ? startTime : new SimpleDateFormat(DISPLAY_TIME_FORMAT, Locale.US).format(parsed);
    }

    /** The date the store service asks for ("yyyy-MM-dd"), from an order date or date-time. */
    public static String formatToStoreServiceDate(String date) {
        Date parsed = parseApiDate(date);
        return parsed == null ? date : new SimpleDateFormat(STORE_SERVICE_DATE_FORMAT, Locale.US).format(parsed);
    }

    /** A custom tip typed with a decimal point: digits only, at most two decimals. */
    public static String formatStringForCustomTipAmountWithDecimalPoint(String text) {
        String digits = text.replaceAll("[^0-9.]", "");
        int point = digits.indexOf('.');
        String whole = digits.substring(0, point).replace(".", "");
        String decimals = digits.substring(point + 1).replace(".", "");
        if (decimals.length() > 2) {
            decimals = decimals.substring(0, 2);
        }
        return (whole.isEmpty() ? "0" : whole) + "." + decimals;
    }

    /** A custom tip typed without a decimal point: its digits, without leading zeros. */
    public static String formatStringForCustomTipAmount(String text) {
        String digits = text.replaceAll("[^0-9]", "").replaceFirst("^0+(?=\\d)", "");
        return digits;
    }

    /** Ten digits as "(555) 123-4567"; other lengths unchanged. */
    public static String formatPhoneNumberToDisplay(String phoneNumber) {
        if (phoneNumber == null) {
            return "";
        }
        String digits = phoneNumber.replaceAll("\\D", "");
        if (digits.length() != 10) {
            return phoneNumber;
        }
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }

    private static BigDecimal twoDecimals(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
    }

    private static Date parseApiDate(String date) {
        for (String format : API_DATE_FORMATS) {
            Date parsed = parse(date, format);
            if (parsed != null) {
                return parsed;
            }
        }
        return null;
    }

    private static Date parse(String value, String format) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
        parser.setLenient(false);
        try {
            return parser.parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
