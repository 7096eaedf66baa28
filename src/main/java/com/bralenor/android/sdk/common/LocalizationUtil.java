package com.bralenor.android.sdk.common;

import java.util.Locale;

/** The phone's language as the app uses it (English, French, Spanish). */
public final class LocalizationUtil {
    private LocalizationUtil() {}

    public static Locale getPhoneLocale() { return Locale.getDefault(); }
    public static String getPhoneLang() { return Locale.getDefault().getLanguage(); }
    public static boolean isFrenchLocale() { return "fr".equalsIgnoreCase(getPhoneLang()); }
    public static boolean isSpanishLocale() { return "es".equalsIgnoreCase(getPhoneLang()); }
}
