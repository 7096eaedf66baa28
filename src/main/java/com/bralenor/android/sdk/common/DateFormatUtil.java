package com.bralenor.android.sdk.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of the tracker, dinner bell and carside screens. Power and tracker times
 * come as "yyyy-MM-dd HH:mm:ss"; the carside (DCD) events as ISO-8601 instants.
 */
public final class DateFormatUtil {
    public static final String API_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String CLOCK_FORMAT = "h:mm aa";
    private static final int DCD2MG_MINUTES = 2;

    private DateFormatUtil() {}

    public static String formatDate(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Re-formats a date text; the text itself when it does not parse. */
    public static String formatDate(String date, String inPattern, String outPattern) {
        Date parsed = parse(date, inPattern);
        return parsed == null ? date : formatDate(parsed, outPattern);
    }

    public static String formatFromApiToUsFormat(String apiDate) {
        return formatDate(apiDate, "yyyy-MM-dd", "MM/dd/yyyy");
    }

    public static String getDate(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static Date getDateFromPlaceOrderString(String placeOrderTime) {
        return parse(placeOrderTime, API_FORMAT);
    }

    /** The clock time the given number of seconds after from, e.g. "6:25 PM". */
    public static String calculateDeliveryTime(Date from, long etaSeconds) {
        return formatDate(new Date(from.getTime() + etaSeconds * 1000L), CLOCK_FORMAT);
    }

    /** The clock time minutes after a place time "yyyy-MM-dd HH:mm:ss". */
    public static String reformatDateForTrackerHotspot(String placeOrderTime, int minutes) {
        Date start = parse(placeOrderTime, API_FORMAT);
        if (start == null) {
            return "";
        }
        return formatDate(new Date(start.getTime() + minutes * 60_000L), CLOCK_FORMAT);
    }

    /** "6:05 PM" and "15-25" give "6:20 PM - 6:30 PM"; null when either part is missing. */
    public static String formatEstimatedDeliveryTimeForDinnerBell(String startClock, String waitMinutes) {
        Date start = parse(startClock, CLOCK_FORMAT);
        if (start == null || waitMinutes == null || waitMinutes.trim().isEmpty()) {
            return null;
        }
        String[] range = waitMinutes.split("-");
        try {
            int low = Integer.parseInt(range[0].trim());
            int high = Integer.parseInt(range[range.length - 1].trim());
            return formatDate(new Date(start.getTime() + low * 60_000L), CLOCK_FORMAT) + " - "
                    + formatDate(new Date(start.getTime() + high * 60_000L), CLOCK_FORMAT);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A future order may use the dinner bell only once its kitchen ticket is taken. */
    public static boolean isOrderEligibleForDinnerBell(Date advancedOrderTime, Date orderTakeCompleteTime) {
        return advancedOrderTime == null || orderTakeCompleteTime != null;
    }

    public static boolean isOrderEligibleForDinnerBell(String futureOrderTime, String placeOrderTime) {
        if (futureOrderTime == null || futureOrderTime.trim().isEmpty()) {
            return true;
        }
        Date future = parse(futureOrderTime, API_FORMAT);
        return future != null && !future.after(new Date());
    }

    public static Date formatDateStringForDcd2Mg(String isoInstant) {
        return parseIso(isoInstant);
    }

    public static String formatDateForDcd2Mg(String isoInstant) {
        return formatDate(parseIso(isoInstant), CLOCK_FORMAT);
    }

    /** The clock time two minutes after the guarantee started (the free-pizza deadline). */
    public static String formatDateForDcd2MgFreePizzaTime(String isoInstant) {
        Date start = parseIso(isoInstant);
        if (start == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        c.add(Calendar.MINUTE, DCD2MG_MINUTES);
        return formatDate(c.getTime(), CLOCK_FORMAT);
    }

    private static Date parseIso(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Date.from(java.time.OffsetDateTime.parse(text).toInstant());
        } catch (RuntimeException e) {
            return parse(text.length() >= 19 ? text.substring(0, 19) : text, ISO_FORMAT);
        }
    }

    private static Date parse(String text, String pattern) {
        if (text == null || pattern == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
