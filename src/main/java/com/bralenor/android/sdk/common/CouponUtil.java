/*
 * Static helpers that look up coupons by code, classify them against fixed code constants and
 * configured lists, and decide whether a coupon fits the current order. Most lookups go through
 * getCouponFromCouponCode, which reads the session's coupon map first and falls back to
 * MenuHelper, so every session-based check sees the same cached or menu coupon. isCouponValid
 * chains four checks in turn: service method, expiry date, time-of-day window and business day.
 * All of them are measured against the future order time when one is set, and otherwise against
 * the store's as-of time. The class keeps no state of its own; only
 * removePbbUpsellCouponAndProductIfAny changes the cart (through CartManager), and reorderCoupons
 * changes the list it is given.
 */
package com.bralenor.android.sdk.common;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.CartManager;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup;
import com.bralenor.ecommerce.order.models.coupon.CouponTags;
import com.bralenor.ecommerce.order.models.coupon.StringOrArray;
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.DateTimeUtil;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.OrderHelper;
import com.bralenor.utils.ConfigUtil;
import com.bralenor.android.sdk.core.models.TimerBasedNationalBannerItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public class CouponUtil {

    // Nation wide coupon codes
    public static final String WEEKLONG_CARRYOUT_COUPON = "9174";
    public static final String MOREFLATION_COUPON = "9229";
    public static final String NINE_NINETY_NINE_COUPON = "9260";
    // mix and match coupons
    public static final String COUPON_MIX_MATCH = "893WS";
    public static final String VENMO_COUPON_CODE = "VENMO35OFF";
    public static final String CASHAPP_COUPON_CODE = "CASHAPP35OFF";
    // Canada coupon codes
    public static final String WEEKLONG_CARRYOUT_COUPON_CA = "5195";
    /**
     * Pattern for the three-letter English weekday (for example "Fri") that isCouponDayValid
     * compares day tags against.
     */
    private static final String DATE_FORMAT_WEEKDAY = "EEE";
    /**
     * Status item codes, compared ignoring case, that isCouponBelowOrderMinimum treats as the
     * coupon missing a minimum amount.
     */
    private static final String BELOW_MINIMUM_CUSTOMER_AMOUNT = "BelowMinimumCustomerAmount";
    private static final String BELOW_MINIMUM_ORDER_AMOUNT = "BelowMinimumOrderAmount";
    /**
     * Sub-codes counted as mix and match by isJustMixAndMatchCoupon, alongside the main and
     * Canadian codes.
     */
    public static final String COUPON_SUBCODE_ONE_MIX_MATCH = "89PSCWS";
    public static final String COUPON_SUBCODE_TWO_MIX_MATCH = "89PSCEM";
    public static final String COUPON_SUBCODE_THREE_MIX_MATCH = "89PSCPU";
    /**
     * Hour of day before which isValidBusinessDate counts an order toward the previous calendar
     * day, so an order at 03:00 uses yesterday's weekday.
     */
    private static final int FIXED_BUSINESS_START_END_TIME = 6;
    public static final String COUPON_MIX_MATCH_CA = "5198";
    public static final String MOREFLATION_COUPON_CA = "5199";
    public static final String WEEKLONG_CARRYOUT_COUPON_UPDATED = "9220";
    public static final String MIX_AND_MATCH_DEEPLINK_COUPON_CODE = "8930";
    public static final String NINE_NINETY_NINE_COUPON_HIGH_WAGE = "5260";
    /**
     * Matched exactly by isNineNinetyNineCoupon, together with the two numeric 999 codes.
     */
    private static final String NINE_NINETY_NINE_VANITY = "999PIZZA";
    public static final String CARRYOUT_TIP_COUPON_PULSE_CODE = "8878";
    /* Mix and Match Coupons */
    @Deprecated
    public static final String OLD_COUPON_MIX_MATCH_DELIVERY = "893WS";
    @Deprecated
    public static final String OLD_COUPON_MIX_MATCH_CARRYOUT = "893WS";
    @Deprecated
    public static final String OLD_COUPON_MIX_MATCH_CA = "5189";
    //Specialty Upsell Coupons
    @Deprecated
    public static final String OLD_SPECIALITY_UPSELL_COUPON_DELIVERY = "8682";
    @Deprecated
    public static final String OLD_SPECIALITY_UPSELL_COUPON_CARRYOUT = "8682";
    @Deprecated
    public static final String OLD_SPECIALITY_UPSELL_COUPON_CA = "5190";
    /**
     * Combine tag value that keeps a local coupon out of PBB upsell in
     * isCouponEligibleForPbbUpsell; the comparison ignores case.
     */
    private static final String EXCLUSIVE = "Exclusive";
    /**
     * Status item code that makes isCouponNeedsCustomization return true.
     */
    private static final String UNFULFILLED = "UNFULFILLED";


    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private CouponUtil() {
    }

    /**
     * True when at least one configured crust-size code is a key of the given coupon map. A null
     * or empty map or config list gives false. The application configuration itself must be
     * non-null, because it is read before any check.
     */
    public static boolean anyCouponCodesMatchToVisibleCrustSize(MobileAppSession mobileAppSession, Map<String, Coupon> coupons) {
        boolean anyCouponVisibleSizeMatch = false;
        // Despite its name, this list holds coupon codes, which are looked up as map keys below.
        List<String> services = mobileAppSession.getApplicationConfiguration().getCouponsWithVisibleCrustSize();
        if (coupons != null && !coupons.isEmpty()
                && services != null && !services.isEmpty()) {
            anyCouponVisibleSizeMatch = services.stream()
                    .anyMatch(coupons::containsKey);
        }
        return anyCouponVisibleSizeMatch;
    }

    /**
     * Check pulse OrderApplicationConfig to see if there is coupons as defined by the config for
     * showing hidden cheese upsell step in the order flow.
     */
    public static boolean anyMatchWithHiddenCheeseUpsellCouponCodes(MobileAppSession session, Coupon coupon) {
        // Stays false unless every link in the chain is present: session, configuration, a
        // non-blank coupon code and a non-empty configured list.
        boolean match = false;

        if (session != null && coupon != null) {
            if (session.getApplicationConfiguration() != null
                    && !StringUtil.isBlank(coupon.getCode())) {
                List<String> hiddenCheesePromotions = session.getApplicationConfiguration().getCouponsWithHiddenCheeseUpsell();
                if (!CollectionUtil.isEmpty(hiddenCheesePromotions)) {
                    // Exact, case-sensitive match of the coupon's code against each configured
                    // code.
                    match = hiddenCheesePromotions.stream().
                            anyMatch(coupon.getCode()::equals);
                }
            }
        }

        return match;
    }

    /**
     * Resolves the session's current coupon line to its full Coupon and tests the product codes of
     * the first product group only. Later groups are never examined. The session's coupon line
     * must be non-null, since its code is read without a check.
     */
    public static boolean checkIfCouponContainsNyPizza(MobileAppSession session, MenuHelper menuHelper) {
        OrderCoupon coupon = session.getCouponLine();
        Coupon couponFromCache = getCouponFromCouponCode(coupon.getCouponCode(), session);

        if (couponFromCache == null) {
            return false;
        }

        List<CouponProductGroup> products = couponFromCache.getProductGroups();
        if (products == null || products.isEmpty()) {
            return false;
        }

        // Only group 0 is inspected; a missing or empty code list gives false.
        List<String> productCodes = products.get(0).getProductCodes();
        if (productCodes != null && !productCodes.isEmpty()) {
            for (String productCode : productCodes) {
                if (menuHelper.isNyPizza(productCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same lookup and first-group-only scan as checkIfCouponContainsNyPizza, asking MenuHelper
     * about parmesan crust instead.
     */
    public static boolean checkIfCouponContainsParmesanCrustPizza(MobileAppSession session, MenuHelper menuHelper) {
        OrderCoupon coupon = session.getCouponLine();
        Coupon couponFromCache = getCouponFromCouponCode(coupon.getCouponCode(), session);

        if (couponFromCache == null) {
            return false;
        }

        List<CouponProductGroup> products = couponFromCache.getProductGroups();
        if (products == null || products.isEmpty()) {
            return false;
        }

        List<String> productCodes = products.get(0).getProductCodes();
        if (productCodes != null && !productCodes.isEmpty()) {
            for (String productCode : productCodes) {
                if (menuHelper.isParmesanCrustPizza(productCode)) {
                    return true;

                }
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match on coupon code. Both the list and couponCode must be non-null,
     * because the loop and equals run without guards.
     */
    public static boolean containsCoupon(List<OrderCoupon> orderCoupons, String couponCode) {
        for (OrderCoupon orderCoupon : orderCoupons) {
            if (couponCode.equals(orderCoupon.getCouponCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * URL-encodes a promo code as UTF-8 and turns the encoder's plus signs into %20. For example,
     * "PIZZA DEAL" becomes "PIZZA+DEAL" and then "PIZZA%20DEAL". A literal "+" in the input is
     * already encoded as "%2B", so the replace step does not touch it.
     */
    public static String formatPromoCode(String promoCode) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run.
            promoCode = URLEncoder.encode(promoCode, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        // URLEncoder encodes space with plus sign.
        return promoCode.replace("+", "%20");
    }

    /**
     * Chooses the clock that the validity checks measure against: the future order time when it is
     * not blank, otherwise the store's as-of time. Both strings are parsed by the same
     * DateTimeUtil call.
     */
    private static Calendar getActualOrderTime(String futureOrderTime, String storeTime) {
        if (StringUtil.isNotBlank(futureOrderTime)) {
            return DateTimeUtil.formatOrderTimeToCalendar(futureOrderTime);
        }
        return DateTimeUtil.formatOrderTimeToCalendar(storeTime);
    }

    /**
     * Returns the valid coupon object from the cache if it exists.
     */
    public static Coupon getCouponFromCouponCode(String couponCode, MobileAppSession session) {
        // A blank code short-circuits to null, so no cache or menu lookup happens.
        if (StringUtil.isBlank(couponCode)) {
            return null;
        }
        Coupon coupon = session.getCouponMap().get(couponCode);
        if (coupon == null) {
            // A map miss builds a new MenuHelper on each call and asks the menu. The result may
            // still be null, and every caller checks for that.
            MenuHelper menuHelper = new MenuHelper(session);
            coupon = menuHelper.getCoupon(couponCode);
        }

        return coupon;
    }

    /**
     * Joins the codes with a trailing semicolon after each one. For example, codes A and B give
     * "A;B;", and an empty list gives "". The list must be non-null.
     */
    public static String getCouponsCodes(List<OrderCoupon> orderCoupons) {
        StringBuilder couponCodes = new StringBuilder();
        for (OrderCoupon orderCoupon : orderCoupons) {
            couponCodes.append(orderCoupon.getCouponCode()).append(";");
        }
        return couponCodes.toString();
    }

    /**
     * Falls back to "0.00" when the coupon, its tags or the tag value is missing or blank.
     */
    public static String getMinimumCustomerAmount(final Coupon coupon) {
        if (coupon != null && coupon.getTags() != null) {
            String minAmount = coupon.getTags().getMinimumCustomerAmount();
            if (StringUtil.isNotBlank(minAmount)) {
                return minAmount;
            }
        }
        return "0.00";
    }

    /**
     * Unlike getMinimumCustomerAmount, the tag value is returned as is once tags exist, even when
     * it is null or blank; "0.00" is only used when the coupon or its tags are null.
     */
    public static String getMinimumOrderAmount(final Coupon coupon) {
        if (coupon != null && coupon.getTags() != null) {
            return coupon.getTags().getMinimumOrderAmount();
        }
        return "0.00";
    }

    /**
     * Returns the name of the coupon for mix and match
     */
    public static String getMixAndMatchSpecialityCoupon(String couponCode) {
        // A switch on a String needs a non-null code. Only COUPON_MIX_MATCH maps to itself; every
        // other code gives null.
        switch (couponCode) {
            case COUPON_MIX_MATCH:
                return COUPON_MIX_MATCH;
            default:
                return null;
        }
    }

    /**
     * Returns the first coupon in list order whose code passes isMixAndMatchCoupon, including the
     * old speciality upsell codes. A null or empty list gives null.
     */
    public static OrderCoupon getMixMatchCoupon(List<OrderCoupon> orderCoupons) {
        if (CollectionUtil.isEmpty(orderCoupons)) {
            return null;
        }

        for (OrderCoupon orderCoupon : orderCoupons) {
            if (isMixAndMatchCoupon(orderCoupon.getCouponCode())) {
                return orderCoupon;
            }
        }
        return null;
    }

    public static OrderCoupon getMixMatchOrMOREflationCoupon(List<OrderCoupon> orderCoupons) {
        if (CollectionUtil.isEmpty(orderCoupons)) {
            return null;
        }

        for (OrderCoupon orderCoupon : orderCoupons) {
            // The first coupon matching either family wins, so list order decides when both a
            // MOREflation and a mix and match coupon are present.
            if (isMOREflationCoupon(orderCoupon.getCouponCode()) || isMixAndMatchCoupon(orderCoupon.getCouponCode())) {
                return orderCoupon;
            }
        }
        return null;
    }

    /**
     * The Canadian code is checked first, so it wins when the national list holds both codes. When
     * neither code is listed, the result is COUPON_MIX_MATCH whatever the service method.
     */
    public static String getStoreMixAndMatchCoupon(MobileAppSession session) {
        // Get the list of national coupons
        List<String> nationalCoupons = ConfigUtil.getNationalCoupons(session);
        if (nationalCoupons.contains(COUPON_MIX_MATCH_CA)) {
            return COUPON_MIX_MATCH_CA;
        }
        if (nationalCoupons.contains(COUPON_MIX_MATCH)) {
            return COUPON_MIX_MATCH;
        }
        if (OrderUtil.isCarryOutOrder(session.getOrderData().getServiceMethod())) {
            return COUPON_MIX_MATCH;
        } else {
            return COUPON_MIX_MATCH;
        }
    }

    /**
     * Returns the tag's UI minimum value as is once tags exist; "0.00" only when the coupon or its
     * tags are null.
     */
    public static String getUIminimumCustomerAmount(final Coupon coupon) {

        if (coupon != null && coupon.getTags() != null) {
            return coupon.getTags().getUIminimumCustomerAmount();
        }
        return "0.00";
    }

    /**
     * Return the valid service methods from the validServiceMethods tag if it exists.
     */
    public static List<ServiceMethod> getValidServiceMethodsFromCouponCode(MobileAppSession session, String couponCode) {
        // Returns null, never an empty list, when the coupon is unknown, has no tags or has no
        // valid service methods, so callers need only a null check.
        Coupon coupon = getCouponFromCouponCode(couponCode, session);
        if (coupon == null) {
            return null;
        }
        CouponTags tags = coupon.getTags();

        if (tags == null) {
            return null;
        }
        List<ServiceMethod> validServiceMethods = tags.getValidServiceMethods();

        if (CollectionUtil.isEmpty(validServiceMethods)) {
            return null;
        }

        return validServiceMethods;
    }

    /**
     * Shifts the date back by daysLessForDate, then matches the full uppercase weekday name by
     * prefix, ignoring case. For example, Saturday shifted by 1 gives "FRIDAY", which matches the
     * tags "Fri" and "Friday".
     */
    private static boolean hasDayOfWeekContainDaysTag(LocalDate date, List<StringOrArray> daysTag,
                                                      int daysLessForDate) {
        LocalDate activeDate = date.minusDays(daysLessForDate);
        String actualDayOfWeek = activeDate.getDayOfWeek().toString();
        for (StringOrArray dayTag : daysTag) {
            if (StringUtil.startsWithIgnoreCase(actualDayOfWeek, dayTag.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the order coupons for the first one whose cached coupon has the carryout tip pulse
     * code. When checkMinimumAmount is false, finding it is enough. When it is true, the result
     * also requires that coupon's status items to show no minimum-amount failure. Only the first
     * matching coupon is judged; later ones are not looked at.
     */
    public static boolean isCarryOutTipsCouponApplied(MobileAppSession session, boolean checkMinimumAmount) {
        List<OrderCoupon> orderCoupons = session.getOrderCoupons();

        for (OrderCoupon orderCoupon : orderCoupons) {
            Coupon coupon = CouponUtil.getCouponFromCouponCode(orderCoupon.getCouponCode(), session);
            if (coupon != null) {
                if (StringUtil.equalsIgnoreCase(coupon.getPulseCode(), CARRYOUT_TIP_COUPON_PULSE_CODE)) {
                    return checkMinimumAmount ? !isCouponBelowOrderMinimum(orderCoupon) : true;
                }
            }
        }
        return false;
    }

    /**
     * True when any status item on the order coupon carries either below-minimum code, ignoring
     * case. A null coupon, or a null or empty status list, gives false.
     */
    public static boolean isCouponBelowOrderMinimum(OrderCoupon orderCoupon) {
        if (orderCoupon != null && orderCoupon.getStatusItem() != null && !orderCoupon.getStatusItem().isEmpty()) {
            List<StatusItem> statusItems = orderCoupon.getStatusItem();
            for (StatusItem statusItem : statusItems) {
                if (StringUtil.equalsIgnoreCase(statusItem.getCode(), BELOW_MINIMUM_CUSTOMER_AMOUNT)
                        || StringUtil.equalsIgnoreCase(statusItem.getCode(), BELOW_MINIMUM_ORDER_AMOUNT)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With no days tag, the coupon is valid on every day. Otherwise the current date is formatted
     * as a three-letter US weekday, such as "Fri", and a tag matches only if it is a prefix of
     * that, ignoring case. This check applies no early-morning shift, unlike isValidBusinessDate.
     */
    public static boolean isCouponDayValid(CouponTags tags, Date currentDate) {
        if (CollectionUtil.isEmpty(tags.getDays())) {
            return true;
        }

        SimpleDateFormat shortDateFormat = new SimpleDateFormat(DATE_FORMAT_WEEKDAY, Locale.US);
        String currentDayWeek = shortDateFormat.format(currentDate);

        // Only allow valid for given day
        for (StringOrArray s : tags.getDays()) {
            if (StringUtil.startsWithIgnoreCase(currentDayWeek, s.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determines if a coupon is eligible for pre-BBC upsell: either a local coupon that is NOT of
     * combine type "Exclusive", or a coupon matching one of the configured upsell promotions.
     */
    public static boolean isCouponEligibleForPbbUpsell(String couponCode, MobileAppSession session) {
        // A blank code is rejected before any lookup.
        if (StringUtil.isBlank(couponCode)) {
            return false;
        }

        // First - see if coupon is a local coupon. If so and if it's not exclusive,
        // return true so it can be eligible for PBB upsell.
        Coupon coupon = CouponUtil.getCouponFromCouponCode(couponCode, session);
        // A local coupon qualifies when its combine tag is missing or is anything other than
        // "Exclusive". A local coupon with null tags does not qualify here, but it can still pass
        // the configured promotion check below.
        if (coupon != null && coupon.isLocal()
                && coupon.getTags() != null
                && (coupon.getTags().getCombine() == null || !StringUtil.equalsIgnoreCase(coupon.getTags().getCombine(), EXCLUSIVE))) {
            return true;
        }

        // Next, check the configured upsell promotions for this coupon.
        List<String> upsellPromotions = ConfigUtil.getUpsellPromo(session);
        if (upsellPromotions != null) {
            for (String promotion : upsellPromotions) {
                // This is a substring test, not an equality test. A configured promotion "ABC"
                // matches the code "XABCY", ignoring case.
                if (StringUtil.containsIgnoreCase(couponCode, promotion)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true if the coupon exists in session
     */
    public static boolean isCouponExistsInCart(Session session, String couponCode) {
        // Exact, case-sensitive match against the session's order coupons; couponCode must be
        // non-null.
        for (OrderCoupon orderCoupon : session.getOrderCoupons()) {
            if (couponCode.equals(orderCoupon.getCouponCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check to see if the coupon is expired.
     * Returns true if it's expired.
     */
    public static boolean isCouponExpired(CouponTags tags, Calendar time) {
        // A coupon with no expiresOn tag never expires by this check.
        if (tags.getExpiresOn() == null) {
            return false;
        }
        Calendar expiredTime = DateTimeUtil.convertDateStringToCalendar(tags.getExpiresOn());
        // Strictly after: an order time equal to the expiry instant still counts as not expired.
        return time.after(expiredTime);
    }

    /**
     * True when any listed coupon resolves to a cached coupon whose tags allow carryout. Codes
     * that resolve to no coupon are skipped rather than ending the scan.
     */
    public static boolean isCouponListContainsCarryoutCoupon(List<OrderCoupon> couponList, MobileAppSession session) {
        if (couponList == null) {
            return false;
        }

        for (OrderCoupon orderCoupon : couponList) {
            Coupon coupon = getCouponFromCouponCode(orderCoupon.getCouponCode(), session);
            if (coupon == null) {
                continue;
            }
            CouponTags tags = coupon.getTags();
            if (tags != null && isTagCarrout(tags)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether any status item is "UNFULFILLED", ignoring case. A null coupon, or a null or
     * empty status list, gives false.
     */
    public static boolean isCouponNeedsCustomization(OrderCoupon orderCoupon) {
        if (orderCoupon != null && orderCoupon.getStatusItem() != null && !orderCoupon.getStatusItem().isEmpty()) {
            List<StatusItem> statusItems = orderCoupon.getStatusItem();
            for (StatusItem statusItem : statusItems) {
                if (StringUtil.equalsIgnoreCase(statusItem.getCode(), UNFULFILLED)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A non-empty validServiceMethods list takes precedence, and the single serviceMethod string
     * is then ignored. For example, the list [DELIVERY] with the string "Carryout" rejects a
     * CARRYOUT order. With neither tag set, every method is allowed. currentServiceMethod must be
     * non-null when only the string tag is used.
     */
    public static boolean isCouponServiceMethodValid(final CouponTags tags, final ServiceMethod currentServiceMethod, final boolean ignoreServiceMethod) {
        if (ignoreServiceMethod) {
            return true;
        }

        if (!CollectionUtil.isEmpty(tags.getValidServiceMethods())) {
            for (ServiceMethod sm : tags.getValidServiceMethods()) {
                // Enum constants are compared by identity, which is exact for enums.
                if (currentServiceMethod == sm) {
                    return true;
                }
            }
            return false;
        } else if (StringUtil.isNotBlank(tags.getServiceMethod())) {
            return StringUtil.equalsIgnoreCase(tags.getServiceMethod(), currentServiceMethod.name());
        }

        return true;
    }

    /**
     * A coupon without tags is always valid. Otherwise the checks run in order and stop at the
     * first failure, so later checks only run for coupons that passed the earlier ones.
     * isValidBusinessDate relies on tags being non-null here.
     */
    public static boolean isCouponValid(final Coupon coupon, final OrderHelper orderHelper, final Session session, final boolean ignoreServiceMethod) {
        CouponTags tags = coupon.getTags();
        if (tags == null) {
            return true;
        }

        ServiceMethod currentServiceMethod = orderHelper.getServiceMethod();

        // The store profile must be present, since its as-of time is read even when a future order
        // time is set.
        Calendar actualOrderTime = getActualOrderTime(orderHelper.getFutureOrderTime(), session.getStoreProfile().getStoreAsOfTime());

        return isCouponServiceMethodValid(tags, currentServiceMethod, ignoreServiceMethod)
                && !isCouponExpired(tags, actualOrderTime)
                && isCouponValidForOrderTime(tags, actualOrderTime, orderHelper.getFutureOrderTime())
                && isValidBusinessDate(coupon, orderHelper, session);
    }

    /**
     * Returns if coupon is valid for the current time.
     */
    public static boolean isCouponValidForOrderTime(final CouponTags tags, final Calendar actualOrderTime, String futureOrderTime) {
        // A future order is rejected outright for coupons tagged noFutureOrder, before any time
        // window is examined.
        if (StringUtil.isNotBlank(futureOrderTime) && tags.isNoFutureOrder()) {
            return false;
        }
        if (CollectionUtil.isEmpty(tags.getEffectiveAt()) && CollectionUtil.isEmpty(tags.getExpiresAt())) {
            return true;
        }

        Calendar effectiveTime = DateTimeUtil.convertStringOrArrayToTime(tags.getEffectiveAt());
        // The tags supply only a time of day, so the order's date is copied onto both bounds to
        // make them comparable with the order time.
        effectiveTime.set(Calendar.YEAR, actualOrderTime.get(Calendar.YEAR));
        effectiveTime.set(Calendar.MONTH, actualOrderTime.get(Calendar.MONTH));
        effectiveTime.set(Calendar.DATE, actualOrderTime.get(Calendar.DATE));

        Calendar expiredTime = DateTimeUtil.convertStringOrArrayToTime(tags.getExpiresAt());
        expiredTime.set(Calendar.YEAR, actualOrderTime.get(Calendar.YEAR));
        expiredTime.set(Calendar.MONTH, actualOrderTime.get(Calendar.MONTH));
        expiredTime.set(Calendar.DATE, actualOrderTime.get(Calendar.DATE));

        // In a normal window both bounds are strict. For example, with 11:00 to 14:00, orders at
        // 12:30 pass, while orders at exactly 11:00 or exactly 14:00 fail.
        if (expiredTime.after(effectiveTime)) {
            return actualOrderTime.after(effectiveTime) && actualOrderTime.before(expiredTime);
        } else {
            // The valid window wraps past midnight
            return actualOrderTime.before(expiredTime) && !tags.getExpiresAt().isEmpty()
                    || actualOrderTime.after(effectiveTime);
        }
    }

    /**
     * A holdout coupon is the session's targeted promotion code, matched ignoring case. couponCode
     * must be non-null once a promotion is loaded.
     */
    public static boolean isHoldoutCoupon(String couponCode, MobileAppSession session) {
        if (!isTargetedPromotionLoaded(session)) {
            return false;
        }
        return couponCode.equalsIgnoreCase(session.getTargetedPromotion().getPromoCode());
    }

    /**
     * Checks to see if this coupon is an "informational-only" coupon.
     */
    public static boolean isInformationalCoupon(MobileAppSession mobileAppSession, final String couponCode, final boolean isNational) {
        // Chooses the national or local timer banner list from the configuration and tests for an
        // exact code match.
        List<String> coupons;

        if (mobileAppSession == null || mobileAppSession.getApplicationConfiguration() == null) {
            return false;
        }

        if (isNational) {
            coupons = mobileAppSession.getApplicationConfiguration().getTimerBasedNationalInformationalCouponBanners().stream()
                    .map(TimerBasedNationalBannerItem::getCouponCode)
                    .collect(Collectors.toList());
        } else {
            coupons = mobileAppSession.getApplicationConfiguration().getTimerBasedLocalInformationalCouponBanners().stream()
                    .map(TimerBasedNationalBannerItem::getCouponCode)
                    .collect(Collectors.toList());
        }

        return coupons.contains(couponCode);
    }

    /**
     * Checks to see if the given couponCode is any of the mix and match coupons.
     */
    public static boolean isJustMixAndMatchCoupon(String couponCode) {
        // Several constants share a value (the old delivery and carryout codes equal
        // COUPON_MIX_MATCH), so those comparisons overlap; the sub-codes and the Canadian codes
        // widen the set.
        return COUPON_MIX_MATCH.equals(couponCode)
                || OLD_COUPON_MIX_MATCH_DELIVERY.equals(couponCode)
                || OLD_COUPON_MIX_MATCH_CA.equals(couponCode)
                || COUPON_MIX_MATCH_CA.equals(couponCode)
                || OLD_COUPON_MIX_MATCH_CARRYOUT.equals(couponCode)
                || COUPON_SUBCODE_ONE_MIX_MATCH.equals(couponCode)
                || COUPON_SUBCODE_TWO_MIX_MATCH.equals(couponCode)
                || COUPON_SUBCODE_THREE_MIX_MATCH.equals(couponCode);
    }

    public static boolean isMOREflationCoupon(String couponCode) {
        // Matches the US or Canadian MOREflation code, ignoring case.
        return StringUtil.equalsIgnoreCase(couponCode, MOREFLATION_COUPON) || StringUtil.equalsIgnoreCase(couponCode, MOREFLATION_COUPON_CA);
    }

    /**
     * Returns true if the minimum amount for delivery orders is waived because of a valid coupon.
     */
    public static boolean isMinDelieveryAmountWaived(MobileAppSession session) {
        // True as soon as any order coupon resolves to a cached coupon tagged
        // waiveMinimumDeliveryAmount. Unknown codes are skipped.
        List<OrderCoupon> coupons = session.getOrderCoupons();
        for (OrderCoupon orderCoupon : coupons) {
            Coupon coupon = getCouponFromCouponCode(orderCoupon.getCouponCode(), session);

            if (coupon != null && coupon.getTags() != null && coupon.getTags().isWaiveMinimumDeliveryAmount()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMixAndMatchCoupon(String couponCode) {
        // The wider mix and match test, which also covers the old speciality upsell codes.
        // getMixMatchCoupon and isMixAndMatchOrWeekLongCarryoutCoupon use it.
        return isJustMixAndMatchCoupon(couponCode) || isMixAndMatchCouponSpecialityUpsell(couponCode);
    }

    public static boolean isMixAndMatchCouponSpecialityUpsell(String couponCode) {
        // The delivery and carryout constants hold the same value, so only two distinct codes are
        // matched here.
        return OLD_SPECIALITY_UPSELL_COUPON_DELIVERY.equals(couponCode)
                || OLD_SPECIALITY_UPSELL_COUPON_CARRYOUT.equals(couponCode)
                || OLD_SPECIALITY_UPSELL_COUPON_CA.equals(couponCode);
    }

    public static boolean isMixAndMatchOrWeekLongCarryoutCoupon(String couponCode) {
        return isMixAndMatchCoupon(couponCode)
                || isWeekLongCarryoutCoupon(couponCode);
    }

    public static boolean isNineNinetyNineCoupon(final String couponCode) {
        // An exact, case-sensitive match, unlike the case-insensitive MOREflation check.
        return StringUtil.equals(couponCode, NINE_NINETY_NINE_COUPON_HIGH_WAGE)
                || StringUtil.equals(couponCode, NINE_NINETY_NINE_COUPON)
                || StringUtil.equals(couponCode, NINE_NINETY_NINE_VANITY);
    }

    /**
     * Returns true if coupon has "noProducts" tag in it's tags section.
     */
    public static boolean isNoProductCoupon(Coupon coupon) {
        return (coupon != null && coupon.getTags() != null && coupon.getTags().isNoProducts());
    }

    /**
     * Each order coupon is resolved through the cache, and LoyaltyUtil decides whether it is a
     * loyalty coupon. The first hit returns true.
     */
    public static boolean isOrderContainsLoyaltyCoupon(MobileAppSession session) {
        List<OrderCoupon> coupons = session.getOrderCoupons();
        for (OrderCoupon orderCoupon : coupons) {
            Coupon coupon = getCouponFromCouponCode(orderCoupon.getCouponCode(), session);
            if (coupon != null && LoyaltyUtil.isLoyaltyCoupon(coupon)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if there is any holdout coupon applied.
     */
    public static boolean isOrderWithHoldoutCoupon(MobileAppSession session) {
        // Checked once up front so that an unloaded promotion returns false without walking the
        // coupon list.
        if (!isTargetedPromotionLoaded(session)) {
            return false;
        }

        List<OrderCoupon> coupons = session.getOrderCoupons();

        for (OrderCoupon orderCoupon : coupons) {
            if (isHoldoutCoupon(orderCoupon.getCouponCode(), session)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the product line item for a coupon exists in the coupon's product groups.
     */
    public static boolean isProductLineOnCouponDomain(Coupon coupon, OrderProduct orderProduct) {
        // Unlike the first-group-only checks above, this scans every product group for the order
        // product's variant code. Each group's code list must be non-null.
        List<CouponProductGroup> productGroups = coupon.getProductGroups();
        if (productGroups != null) {
            for (CouponProductGroup group : productGroups) {
                if (group.getProductCodes().contains(orderProduct.getVariantCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the promotion tag holds a non-empty value. A missing coupon or missing tags
     * give false.
     */
    public static boolean isPromotional(Coupon coupon) {
        if (coupon != null && coupon.getTags() != null) {
            // if promotion exist in coupon tab then it is true
            return StringUtil.isNotEmpty(coupon.getTags().getPromotion());
        }
        return false;
    }

    /**
     * Applies the same precedence as isCouponServiceMethodValid with CARRYOUT fixed: a non-empty
     * list decides alone, and otherwise the string tag is compared ignoring case.
     */
    private static boolean isTagCarrout(CouponTags tags) {
        if (!CollectionUtil.isEmpty(tags.getValidServiceMethods())) {
            for (ServiceMethod sm : tags.getValidServiceMethods()) {
                if (ServiceMethod.CARRYOUT == sm) {
                    return true;
                }
            }
            return false;
        }

        return ServiceMethod.CARRYOUT.name().equalsIgnoreCase(tags.getServiceMethod());
    }

    public static boolean isTargetedPromotionLoaded(MobileAppSession session) {
        TargetedPromotion targetedPromotion = session.getTargetedPromotion();
        if (targetedPromotion == null) {
            return false;
        }

        // A promotion object with a blank promo code counts as not loaded, so holdout checks never
        // match against it.
        return StringUtil.isNotBlank(targetedPromotion.getPromoCode());
    }

    /**
     * Only reached from isCouponValid after its tags null check, so getTags() here is non-null.
     */
    private static boolean isValidBusinessDate(Coupon coupon, OrderHelper orderHelper, Session session) {
        Calendar actualOrderTime = getActualOrderTime(orderHelper.getFutureOrderTime(), session.getStoreProfile().getStoreAsOfTime());
        List<StringOrArray> daysTag = coupon.getTags().getDays();
        int currentHour = actualOrderTime.get(Calendar.HOUR_OF_DAY);
        LocalDate currentDate = LocalDate.of(actualOrderTime.get(Calendar.YEAR),
                actualOrderTime.get(Calendar.MONTH) + 1,
                // Calendar month is 0 based but LocalDate.of month is 1 based
                actualOrderTime.get(Calendar.DAY_OF_MONTH));

        // No days tag means every business day is allowed.
        if (CollectionUtil.isEmpty(daysTag)) {
            return true;
        }

        // Orders before the business day starts count for the previous day
        if (currentHour < FIXED_BUSINESS_START_END_TIME) {
            // For example, an order at 02:00 on Saturday is checked against Friday's tag, while
            // 06:00 on Saturday is checked against Saturday.
            return hasDayOfWeekContainDaysTag(currentDate, daysTag, 1);
        } else {
            return hasDayOfWeekContainDaysTag(currentDate, daysTag, 0);
        }
    }

    public static boolean isWeekLongCarryoutCoupon(String couponCode) {
        // Matches the original, updated and Canadian week-long carryout codes exactly.
        return WEEKLONG_CARRYOUT_COUPON.equals(couponCode)
                || WEEKLONG_CARRYOUT_COUPON_UPDATED.equals(couponCode)
                || WEEKLONG_CARRYOUT_COUPON_CA.equals(couponCode);
    }

    /**
     * Finds the first order coupon whose code contains "8063" and removes it through the cart
     * manager. It then looks up that coupon's first product group and removes the first order
     * product whose variant code appears there. At most one product is removed, and nothing
     * happens when no such coupon exists.
     */
    public static void removePbbUpsellCouponAndProductIfAny(MobileAppSession session) {

        OrderCoupon orderCoupon = null;
        List<OrderCoupon> orderCoupons = session.getOrderCoupons();

        for (OrderCoupon oc : orderCoupons) {
            if (oc.getCouponCode() != null && oc.getCouponCode().contains("8063")) {
                orderCoupon = oc;
                break;
            }
        }

        if (orderCoupon != null) {
            CartManager cartManager = DominosSDK.getManagerFactory().getCartManager(session);
            // The coupon is removed before the product lookup. The cached Coupon is fetched by
            // code afterwards, so this removal does not affect that lookup.
            cartManager.removeCouponById(orderCoupon.getCouponId());

            Coupon coupon = getCouponFromCouponCode(orderCoupon.getCouponCode(), session);

            if (coupon != null) {
                List<CouponProductGroup> couponProductGroups = coupon.getProductGroups();
                List<OrderProduct> orderProducts = session.getOrderProducts();

                if (couponProductGroups != null && !couponProductGroups.isEmpty() && orderProducts != null && !orderProducts.isEmpty()) {

                    for (String productCode : couponProductGroups.get(0).getProductCodes()) {
                        for (OrderProduct orderProduct : orderProducts) {
                            if (orderProduct.getVariantCode() == null || !orderProduct.getVariantCode().equals(productCode)) {
                                continue;
                            }

                            cartManager.removeProductById(orderProduct.getProductId());
                            // Returning right after the first removal keeps the loops from
                            // continuing over lists that the cart manager may have changed.
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the first coupon whose code equals couponCode to the front of the list, in place. The
     * list must be mutable. A null or empty list, a blank code or no match leaves it unchanged.
     */
    public static void reorderCoupons(List<Coupon> couponList, String couponCode) {
        if (couponList == null || couponList.isEmpty() || StringUtil.isBlank(couponCode)) {
            return;
        }

        for (Coupon c : couponList) {
            if (StringUtil.equals(couponCode, c.getCode())) {
                // Changing the list inside the for-each is only acceptable because the method
                // returns at once; letting the loop continue would make the iterator fail on the
                // next step.
                couponList.remove(c);
                couponList.add(0, c);
                return;
            }
        }
    }
}
