/*
 * Builds a log message, filling in printf-style arguments when any are given, and sends it to
 * Logcat at debug, info, warn or error level. A call with a Throwable as its third argument uses
 * the Throwable overload, which hands the exception to Logcat unformatted.
 */
package com.bralenor.android.sdk.common;

import android.util.Log;

/** Logcat wrapper; messages may hold %s placeholders filled from args. */
public final class LogUtil {
    private LogUtil() {}

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        // With no arguments the message is logged as written, so a literal % in it is not read as
        // a format specifier.
        if (args == null || args.length == 0) {
            return message;
        }
        // A bad pattern or argument, such as "%d" given a String, throws here; the raw message is
        // then logged, so a formatting error never stops the log call.
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            return message;
        }
    }

    public static void d(String tag, String message, Object... args) { Log.d(tag, format(message, args)); }
    public static void i(String tag, String message, Object... args) { Log.i(tag, format(message, args)); }
    public static void w(String tag, String message, Object... args) { Log.w(tag, format(message, args)); }
    public static void e(String tag, String message, Object... args) { Log.e(tag, format(message, args)); }
    public static void e(String tag, String message, Throwable t) { Log.e(tag, String.valueOf(message), t); }
}
