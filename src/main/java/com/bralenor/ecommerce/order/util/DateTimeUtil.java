package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.order.models.store.WorkingHours;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Dates and times of store hours and future orders. The Power API writes dates "yyyy-MM-dd",
 * times "HH:mm:ss" and order times "yyyy-MM-dd HH:mm:ss"; the app shows dates as
 * "EEE, MMM d, yyyy" and times as "h:mm a" (or "HH:mm" on a 24-hour phone).
 */
public final class DateTimeUtil {
    public static final String API_DATE = "yyyy-MM-dd";
    public static final String API_TIME = "HH:mm:ss";
    public static final String API_DATE_TIME = API_DATE + " " + API_TIME;
    public static final String LOCAL_DATE = "EEE, MMM d, yyyy";
    public static final String LOCAL_TIME = "h:mm a";
    public static final String MILITARY_TIME = "HH:mm";

    private DateTimeUtil() {}

    public static Calendar convertDateStringToCalendar(String date) {
        return toCalendar(parse(date, API_DATE));
    }

    public static Calendar convertTimeStringToCalendar(String time) {
        Date parsed = parse(time, API_TIME);
        if (parsed == null) {
            parsed = parse(time, MILITARY_TIME);
        }
        return toCalendar(parsed);
    }

    public static Calendar formatOrderTimeToCalendar(String orderTime) {
        return toCalendar(parse(orderTime, API_DATE_TIME));
    }

    /** The first time of a coupon's EffectiveAt/ExpiresAt tag ("HH:mm:ss"), today's date. */
    public static Calendar convertStringOrArrayToTime(List<String> times) {
        Calendar time = convertTimeStringToCalendar(times == null || times.isEmpty() ? null : times.get(0));
        if (time != null) {
            Calendar today = Calendar.getInstance();
            time.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        }
        return time;
    }

    public static String formatDateToLocal(Calendar calendar) {
        return calendar == null ? null : new SimpleDateFormat(LOCAL_DATE, Locale.getDefault()).format(calendar.getTime());
    }

    /** A shown date (or an API date) as "yyyy-MM-dd"; null when it is neither. */
    public static String formatToApiDate(String date) {
        Date parsed = parse(date, LOCAL_DATE, Locale.getDefault());
        if (parsed == null) {
            parsed = parse(date, API_DATE);
        }
        return parsed == null ? null : new SimpleDateFormat(API_DATE, Locale.US).format(parsed);
    }

    /** "5:45 PM" gives "17:45:00". */
    public static String formatToApiTime(String localTime) {
        Date parsed = parse(localTime, LOCAL_TIME, Locale.getDefault());
        if (parsed == null) {
            parsed = parse(localTime, LOCAL_TIME, Locale.US);
        }
        return parsed == null ? null : new SimpleDateFormat(API_TIME, Locale.US).format(parsed);
    }

    /** "17:45" gives "17:45:00". */
    public static String formatMilitaryToApiTime(String militaryTime) {
        Date parsed = parse(militaryTime, MILITARY_TIME);
        return parsed == null ? null : new SimpleDateFormat(API_TIME, Locale.US).format(parsed);
    }

    /** "17:45:00" gives "5:45 PM". */
    public static String formatTimeToLocal(String apiTime) {
        Calendar c = convertTimeStringToCalendar(apiTime);
        return c == null ? null : new SimpleDateFormat(LOCAL_TIME, Locale.getDefault()).format(c.getTime());
    }

    /** "17:45:00" gives "17:45". */
    public static String formatTimeToMilitaryTime(String apiTime) {
        Calendar c = convertTimeStringToCalendar(apiTime);
        return c == null ? null : new SimpleDateFormat(MILITARY_TIME, Locale.US).format(c.getTime());
    }

    /** The short English day of an API date, as store hours are keyed (WorkingHours.THURSDAY): "2026-12-17" gives "Thu". */
    public static String getDayFromSelectedDate(String apiDate) {
        Date parsed = parse(apiDate, API_DATE);
        return parsed == null ? null : new SimpleDateFormat("EEE", Locale.US).format(parsed);
    }

    /** Whether the API date is the store's current date (its as-of time "yyyy-MM-dd HH:mm:ss"). */
    public static boolean isSelectedDateToday(String apiDate, String storeAsOfTime) {
        return apiDate != null && storeAsOfTime != null && storeAsOfTime.startsWith(apiDate);
    }

    /**
     * Whether the given day's hours run past midnight (an interval closing before it opens), so
     * the business day continues into the next calendar day.
     */
    public static boolean isTomorrowContinuesToday(String day, Map<String, List<WorkingHours>> hours) {
        if (day == null || hours == null || hours.get(day) == null) {
            return false;
        }
        for (WorkingHours interval : hours.get(day)) {
            Calendar open = convertTimeStringToCalendar(interval.getOpenTime());
            Calendar close = convertTimeStringToCalendar(interval.getCloseTime());
            if (open != null && close != null && !close.after(open)) {
                return true;
            }
        }
        return false;
    }

    private static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    private static Date parse(String text, String pattern) {
        return parse(text, pattern, Locale.US);
    }

    private static Date parse(String text, String pattern, Locale locale) {
        if (text == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
            format.setLenient(false);
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
