package com.bralenor.utils;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.LocalizationUtil;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Reads the app's CDN configuration (the session's ApplicationConfiguration): coupon lists,
 * addresses and the texts given per language.
 */
public final class ConfigUtil {
    private static final String DEFAULT_LANGUAGE = "en";

    private ConfigUtil() {
    }

    private static ApplicationConfiguration configuration(MobileAppSession session) {
        return session == null ? null : session.getApplicationConfiguration();
    }

    /** The national coupon codes; empty when the configuration has none. */
    public static List<String> getNationalCoupons(MobileAppSession session) {
        ApplicationConfiguration configuration = configuration(session);
        List<String> coupons = configuration == null ? null : configuration.getCaNationalCoupons();
        return coupons == null ? Collections.emptyList() : coupons;
    }

    public static List<String> getFeaturedCoupons(MobileAppSession session) {
        ApplicationConfiguration configuration = configuration(session);
        return configuration == null ? null : configuration.getCaFeaturedCoupons();
    }

    /** The promotion codes that the upsell offers go with (the PBB promotion codes). */
    public static List<String> getUpsellPromo(MobileAppSession session) {
        ApplicationConfiguration configuration = configuration(session);
        return configuration == null ? null : configuration.getPbbPromoCode();
    }

    public static String getLoyaltyTC(ApplicationConfiguration configuration) {
        return configuration == null ? null : configuration.getLoyaltyTCUrl();
    }

    /**
     * The text for the phone's language ("en", "fr"), else the English one; null for no map.
     */
    public static String getLangSpecificString(Map<String, String> texts) {
        if (texts == null) {
            return null;
        }
        String text = texts.get(LocalizationUtil.getPhoneLocale().getLanguage());
        return text != null ? text : texts.get(DEFAULT_LANGUAGE);
    }

    /** The contactless service page, only while its message is switched on; else empty. */
    public static String getContactlessServiceUrl(MobileAppSession session) {
        ApplicationConfiguration configuration = configuration(session);
        if (configuration == null || !configuration.isContactlessServiceEnabled()) {
            return "";
        }
        String url = getLangSpecificString(configuration.getContactlessServiceUrl());
        return url == null ? "" : url;
    }

    public static String getUpgradeMessage(MobileAppSession session) {
        ApplicationConfiguration configuration = configuration(session);
        return configuration == null ? null : getLangSpecificString(configuration.getUpgradeMessage());
    }
}
