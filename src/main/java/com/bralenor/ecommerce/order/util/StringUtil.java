/*
 * Gives null-tolerant versions of common String tests and edits, answering null arguments with a
 * result instead of an exception.
 */
package com.bralenor.ecommerce.order.util;

/** Null-safe string checks used across the SDK and the app. */
public final class StringUtil {
    private StringUtil() {}

    public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
    public static boolean isNotEmpty(String s) { return !isEmpty(s); }
    /**
     * Blank means null or only characters that trim() removes, such as spaces, tabs and newlines.
     */
    public static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }
    public static boolean isNotBlank(String s) { return !isBlank(s); }
    public static boolean equals(String a, String b) { return a == null ? b == null : a.equals(b); }
    /**
     * Two nulls count as equal, but null never equals an empty string.
     */
    public static boolean equalsIgnoreCase(String a, String b) { return a == null ? b == null : a.equalsIgnoreCase(b); }
    public static boolean contains(String s, String part) { return s != null && part != null && s.contains(part); }
    public static boolean containsIgnoreCase(String s, String part) {
        // Lowercasing with Locale.ROOT keeps the match from depending on the device language's
        // case rules.
        return s != null && part != null && s.toLowerCase(java.util.Locale.ROOT).contains(part.toLowerCase(java.util.Locale.ROOT));
    }
    public static boolean startsWith(String s, String prefix) { return s != null && prefix != null && s.startsWith(prefix); }
    public static boolean startsWithIgnoreCase(String s, String prefix) {
        return s != null && prefix != null && s.regionMatches(true, 0, prefix, 0, prefix.length());
    }
    public static boolean endsWithIgnoreCase(String s, String suffix) {
        // A suffix longer than s gives a negative offset, which regionMatches answers with false.
        return s != null && suffix != null && s.regionMatches(true, s.length() - suffix.length(), suffix, 0, suffix.length());
    }
    public static String trim(String s) { return s == null ? null : s.trim(); }
    public static String replace(String s, String target, String replacement) {
        // An empty target returns s untouched, and a null replacement deletes each target:
        // replace("a-b", "-", null) gives "ab".
        return s == null || target == null || target.isEmpty() ? s : s.replace(target, replacement == null ? "" : replacement);
    }
}
