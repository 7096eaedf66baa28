package com.bralenor.android.sdk.common;

/** Web pages in the phone's language: "{lang}" in a URL becomes en/fr/es. */
public final class HttpUtil {
    private HttpUtil() {}

    public static String getLocalizedUrl(String url) {
        if (url == null) {
            return null;
        }
        String lang = LocalizationUtil.isFrenchLocale() ? "fr" : LocalizationUtil.isSpanishLocale() ? "es" : "en";
        return url.replace("{lang}", lang);
    }
}
