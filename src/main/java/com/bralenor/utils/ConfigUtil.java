package com.bralenor.utils;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.android.sdk.common.LocalizationUtil;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.android.sdk.core.models.coupon.CouponExtraCharge;
import com.bralenor.config.ConfigKey;
import com.bralenor.config.model.CouponConfig;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.factory.Factory;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.OrderHelper;

import java.util.ArrayList;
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

    /** The message shown where a coupon's item costs extra (e.g. wings in a mix and match), in the phone's language. */
    public static String getCouponExtraChargeMessage(MobileAppSession session) {
        ApplicationConfiguration configuration = configuration(session);
        CouponExtraCharge extraCharge = configuration == null ? null : configuration.getCouponExtraCharge();
        return extraCharge == null ? null : getLangSpecificString(extraCharge.getMessage());
    }

    /** The new coupon set is in use when the configured national coupons name the new mix and match coupon. */
    public static boolean isUsingNewCoupons(MobileAppSession session) {
        return getNationalCoupons(session).contains(CouponUtil.COUPON_MIX_MATCH_CA);
    }

    /**
     * The configured national coupons the store's menu holds that are valid for this order, in the
     * configured order (mix and match coupons also for the order's service method).
     */
    public static List<Coupon> getNationalCouponsList(MobileAppSession session, OrderHelper orderHelper) {
        List<Coupon> coupons = new ArrayList<>();
        if (session == null || session.getMenu() == null) {
            return coupons;
        }
        for (String code : getNationalCoupons(session)) {
            Coupon coupon = session.getMenu().getCouponMap().get(code);
            if (coupon != null && !coupons.contains(coupon)
                    && CouponUtil.isCouponValid(coupon, orderHelper, session, !CouponUtil.isJustMixAndMatchCoupon(code))) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    /**
     * The remote configuration's priority coupon when it is switched on for the national (or the
     * local, store) coupon list and the menu holds it valid for this order; else null.
     */
    public static Coupon getPriorityCoupon(MenuHelper menuHelper, OrderHelper orderHelper, MobileAppSession session, boolean isNational) {
        CouponConfig config = Factory.remoteConfiguration.getJsonValue(ConfigKey.PRIORITY_COUPON_CONFIG, CouponConfig.class);
        if (config == null || !(isNational ? config.getShowInNationalCoupons() : config.getShowInLocalCoupons())) {
            return null;
        }
        Coupon coupon = menuHelper.getCoupon(config.getCouponCode());
        if (coupon == null || !CouponUtil.isCouponValid(coupon, orderHelper, session, !CouponUtil.isJustMixAndMatchCoupon(coupon.getCode()))) {
            return null;
        }
        return coupon;
    }
}
