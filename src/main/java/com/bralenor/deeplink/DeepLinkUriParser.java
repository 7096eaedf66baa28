/*
 * Turns an incoming Uri into a SparseArray of DeepLinkAction objects built by DeepLinkUtil, or
 * null when nothing fits. getActionMap classifies a Uri that has a path with validateUriPath, then
 * switches on the TYPE_ code; the order and tracker cases consult the query parameters again. A
 * Uri with no path is routed by validateQueryParameter alone. The class holds only constants and
 * static methods, and its two Uri builders produce order-page links that getActionMap routes back
 * through the order case.
 */
package com.bralenor.deeplink;

import android.net.Uri;
import android.util.SparseArray;

import com.bralenor.analytics.AnalyticsConstants;
import com.bralenor.ecommerce.order.util.StringUtil;


import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class DeepLinkUriParser {
    private static final String HOST_BUTTON = "button.shop.example";
    private static final String PATH_EMPTY = "/";
    /**
     * Arrays.asList gives a fixed-size list; isUrlToWeb compares its argument against each entry
     * as a whole, ignoring case.
     */
    private static final List<String> WEB_LINKS = java.util.Arrays.asList(new String[]{
            "/en/pages/customer/#!/customer/login/",
            "/en/pages/customer/#!/customer/settings/",
            "/en/pages/order",
            "/en/pages/order/menu/*",
            "/en/pages/tracker",
            "/en/restaurants/*",
            "/en",
            "/es"
    });
    /**
     * Codes from validateQueryParameter. Its app_nav branch returns TYPE_ codes instead (8 and
     * 0x12 to 0x16), which stay clear of 0 to 3, so both kinds share one int.
     */
    private static final int QUERY_TYPE_ERROR = 0;
    private static final int QUERY_TYPE_COUPON = 1;
    private static final int QUERY_TYPE_ORDER_TYPE = 2;
    private static final int QUERY_TYPE_TRACK_BY_PHONE = 3;

    private static final String PATH_MENU = "/en/pages/order/menu";
    private static final String PATH_COUPON = "/pages/order/coupon";
    private static final String PATH_COUPONS_SCREEN = "en/pages/order/coupon";
    private static final String PATH_EN = "/en/";
    private static final String PATH_ES = "/es/";
    private static final String PATH_CASH_APP = "/cashapp";
    private static final String PATH_TRACKER = "/pages/tracker";
    private static final String PATH_OPEN_APP = "/open-web-or-app/";
    private static final String ORDER = "/pages/order/";
    private static final String CUSTOMER = "/pages/customer/";
    private static final String PATH_RESTAURANTS = "/en/restaurants";
    private static final String PATH_REWARDS = "/pages/rewards";
    private static final String DEALS = "/en/deals";
    private static final String EASY_ORDER_HISTORICAL_LIST = "/content/apps/";
    /**
     * The path holds "/pages/order/", so validateUriPath sends any Uri built from these templates
     * to TYPE_ORDER.
     */
    private static final String COUPON_DEEPLINK_URL = "http://order.shop.example/en/pages/order/route.jsp?couponCode=%s";
    private static final String ORDER_TYPE_DEEPLINK_URL = "http://order.shop.example/en/pages/order/route.jsp?ordtype=%s";

    //Deep link types
    private static final int TYPE_ERROR             = 0;
    /**
     * 0x11 to 0x16 are 17 to 22. Codes reused for app_nav values must not take the values 1 to 3,
     * or the path-less switch in getActionMap would read them as QUERY_TYPE_ codes.
     */
    private static final int TYPE_ORDER             = 1;
    private static final int TYPE_CUSTOMER          = 2;
    private static final int TYPE_TRACKER           = 3;
    private static final int TYPE_OPEN_APP          = 4;
    private static final int TYPE_COUPON_SCREEN     = 5;
    private static final int TYPE_MENU              = 6;
    private static final int TYPE_CASH_APP          = 7;
    private static final int TYPE_DEALS             = 8;
    private static final int TYPE_EASY_ORDER        = 9;
    private static final int TYPE_ENROLLED_WITH_POINTS = 0x14;
    private static final int TYPE_ENROLLED_WITH_REWARDS = 0x15;
    private static final int TYPE_CARRYOUT_LOCATOR = 0x16;
    private static final int TYPE_COUPON_PAGE = 0x12;
    private static final int TYPE_NEWSFEED = 0x11;
    private static final int TYPE_UNENROLLED = 0x13;
    private DeepLinkUriParser() {
        // Prevent instantiation
    }

    /**
     * Returns null for a null Uri, for TYPE_ERROR and for codes without a case. Otherwise it
     * returns a new map that may still be empty, for example a tracker link whose uph value is
     * under ten characters.
     */
    public static SparseArray<DeepLinkAction> getActionMap(Uri uri) {
        if (uri != null) {
            if (StringUtil.isNotEmpty(uri.getPath())) {                int type = validateUriPath(uri);


                // A carryout link matched by path uses the default key 18, whereas
                // app_nav=Carryout on a path-less Uri gets key 0 further down.
                if (type == TYPE_CARRYOUT_LOCATOR) {
                    return DeepLinkUtil.getCarryoutLocatorPageActionMap();
                }

                // For "/en/pages/order/menu/pizza" with no query, validateUriPath returns
                // TYPE_ORDER because the "/pages/order/" test comes first, and the menu is reached
                // through the last test of that case.
                switch (type) {
                    // A couponCode parameter takes precedence over ordtype. With neither, a coupon
                    // path opens the coupon page, the bare path "/" opens home and a menu path the
                    // menu. Anything else breaks out and ends in null.
                    case TYPE_ORDER:
                        // if uri contains a query param instead of the standard query structure
                        if (validateQueryParameter(uri) == QUERY_TYPE_COUPON) {
                            // validateQueryParameter only reads the immutable Uri, so calling it
                            // again in the next test yields the same code.
                            return DeepLinkUtil.getCouponActionMap(uri);
                        } else if (validateQueryParameter(uri) == QUERY_TYPE_ORDER_TYPE) {
                            return DeepLinkUtil.getOrderTypeActionMap(uri);
                        } else if (uri.getPath().contains(PATH_COUPON)) {
                            return DeepLinkUtil.getCouponPageActionMap();
                        } else if (uri.getPath().equals(PATH_EMPTY)) {
                            return DeepLinkUtil.getOpenAppActionMap();
                        } else if (StringUtil.containsIgnoreCase(uri.getPath(), PATH_MENU)) {
                            return DeepLinkUtil.getMenuActionMap();
                        }
                        break;
                    case TYPE_CUSTOMER:
                        return DeepLinkUtil.getCustomerActionMap(uri);
                    case TYPE_DEALS:
                        return DeepLinkUtil.getDealsActionMap();
                    case TYPE_TRACKER:
                        // Needs a uph parameter. If a couponCode or a recognised app_nav value
                        // comes earlier in the scan, the scan stops there and this case falls
                        // through to null.
                        if (validateQueryParameter(uri) == QUERY_TYPE_TRACK_BY_PHONE) {
                            return DeepLinkUtil.getTrackerActionMap(uri);
                        }
                        break;
                    case TYPE_OPEN_APP:
                        return DeepLinkUtil.getOpenAppActionMap();
                    case TYPE_COUPON_SCREEN:
                        return DeepLinkUtil.getCouponScreenActionMap();
                    case TYPE_MENU:
                        return DeepLinkUtil.getMenuActionMap();
                    case TYPE_CASH_APP:
                        return DeepLinkUtil.getCashAppActionMap();
                    case TYPE_EASY_ORDER:
                        return DeepLinkUtil.getOpenHistoricalList();
                    case TYPE_COUPON_PAGE:
                        return DeepLinkUtil.getCouponPageActionMap();
                    case TYPE_NEWSFEED:
                        return DeepLinkUtil.getOpenAppNewsFeedActionMap();
                    case TYPE_ENROLLED_WITH_POINTS:
                        return DeepLinkUtil.getEnrolledWithPointsPageActionMap();
                    case TYPE_UNENROLLED:
                        return DeepLinkUtil.getUnenrolledPageActionMap();
                    default:
                        return null;
                }
                }
            else {
                // A path-less Uri such as "?app_nav=Rewards" is routed by the query alone. The
                // page builders get key 0 here rather than their defaults, so Rewards yields the
                // points page under 0 instead of 16.
                int queryCode = validateQueryParameter(uri);
                switch (queryCode) {
                    case QUERY_TYPE_COUPON:
                        return DeepLinkUtil.getCouponActionMap(uri);
                    case QUERY_TYPE_ORDER_TYPE:
                        return DeepLinkUtil.getOrderTypeActionMap(uri);
                    case TYPE_ENROLLED_WITH_POINTS:
                        return DeepLinkUtil.getEnrolledWithPointsPageActionMap(0);
                    case TYPE_ENROLLED_WITH_REWARDS:
                        return DeepLinkUtil.getEnrolledWithRewardsPageActionMap(0);
                    case TYPE_CARRYOUT_LOCATOR:
                        return DeepLinkUtil.getCarryoutLocatorPageActionMap(0);
                    case TYPE_COUPON_PAGE:
                        return DeepLinkUtil.getCouponPageActionMap(0);
                    case TYPE_UNENROLLED:
                        return DeepLinkUtil.getUnenrolledPageActionMap(0);
                    default:
                        return null;
                }
                }
            }
        return null;
    }

    /**
     * Keeps each analytics conversion parameter that has a non-empty value and skips absent ones,
     * so the map may be empty but is never null. Uri.getQueryParameter returns only the first
     * value of a repeated name.
     */
    public  static HashMap<String, String> getConversionDataFromUri(Uri uri) {
        HashMap<String, String> conversionData = new HashMap<>();
        Iterator paramIterator = AnalyticsConstants.DL_CONVERSION_PARAMS_LIST.iterator();

        while(paramIterator.hasNext()) {
            String param = (String)paramIterator.next();
            String value = uri.getQueryParameter(param);
            if (StringUtil.isNotEmpty(value)) {
                conversionData.put(param, value);
            }
        }
        return conversionData;
    }

    private static boolean isUrlToWeb(String uri) {
        for (String link : WEB_LINKS) {
            if (StringUtil.equalsIgnoreCase(uri, link)) {
                return true;
            }
        }
        return false;
    }        public static Uri parseCouponCodeToDeepLinkUri(String couponCode) {
        // String.format inserts the code without URL encoding. "ABC" yields the route.jsp template
        // with couponCode=ABC, which getActionMap turns into the coupon action map.
        return Uri.parse(String.format(COUPON_DEEPLINK_URL, couponCode));
    }public static Uri parseOrderTypeToDeepLinkUri(String orderType) {
        // Likewise, "Delivery" yields a route.jsp link with ordtype=Delivery, which getActionMap
        // turns into the order-type actions.
        return Uri.parse(String.format(ORDER_TYPE_DEEPLINK_URL, orderType));
    }
    /**
     * Walks the parameter names in set order and keeps the last code set. couponCode, uph and a
     * recognised app_nav value stop the walk; ordtype does not, so a later stopping name replaces
     * it. If no name is recognised, the result stays QUERY_TYPE_ERROR.
     */
    private static int validateQueryParameter(Uri uri) {
        int queryType = QUERY_TYPE_ERROR;
        Set<String> paramSet = uri.getQueryParameterNames();
        if (!(paramSet == null || paramSet.isEmpty())) {
            for (String param : paramSet) {
                if (StringUtil.startsWithIgnoreCase(param, "couponCode")) {
                    queryType = QUERY_TYPE_COUPON; // Coupon deep link
                    break;
                } else if (StringUtil.startsWithIgnoreCase(param, "ordtype")) {
                    queryType = QUERY_TYPE_ORDER_TYPE; // Order type deep link
                } else if (StringUtil.equalsIgnoreCase(param, "uph")) {
                    queryType = QUERY_TYPE_TRACK_BY_PHONE; // Track by phone deep link
                    break;
                } else if (Objects.equals(param, "app_nav")) {
                    // The app_nav value selects an in-app page
                    final String value = uri.getQueryParameter(param);
                    if (StringUtil.equalsIgnoreCase(value, "Coupons")) {
                        // For example, app_nav=Coupons gives 0x12, which the path-less switch in
                        // getActionMap turns into the coupon page under key 0.
                        queryType = TYPE_COUPON_PAGE;
                        break;
                    } else if (StringUtil.equalsIgnoreCase(value, "Rewards")) {
                        queryType = TYPE_ENROLLED_WITH_POINTS;
                        break;
                    } else if (StringUtil.equalsIgnoreCase(value, "Redeem")) {
                        queryType = TYPE_ENROLLED_WITH_REWARDS;
                        break;
                    } else if (StringUtil.equalsIgnoreCase(value, "Enroll")) {
                        queryType = TYPE_UNENROLLED;
                        break;
                    } else if (StringUtil.equalsIgnoreCase(value, "Carryout")) {
                        queryType = TYPE_CARRYOUT_LOCATOR;
                        break;
                    } else if (StringUtil.equalsIgnoreCase(value, "MyDeal")) {
                        queryType = TYPE_DEALS;
                        break;
                    }
                }
            }
        }
        return queryType;
    }

    /**
     * Based on the "path", or step in the url set up, validate which deep link is coming in
     */
    private static int validateUriPath(Uri uri) {
        // The first matching test wins, so order matters. The root "/" and any path holding
        // "/pages/order/", menu and coupon paths included, resolve to TYPE_ORDER before the later
        // tests run.
        int type = TYPE_ERROR;

        String uriPath = uri.getPath();
        String fragment = uri.getFragment();
        String uriHost = uri.getHost();

       if (StringUtil.containsIgnoreCase(uriPath, ORDER)
                || StringUtil.equals(uriPath, PATH_EMPTY)
                || StringUtil.containsIgnoreCase(uriPath, PATH_COUPON)) {
            type = TYPE_ORDER;
        } else if (StringUtil.containsIgnoreCase(uriPath, CUSTOMER)) {
            type = TYPE_CUSTOMER;
        } else if (StringUtil.containsIgnoreCase(uriPath, PATH_TRACKER)) {
            type = TYPE_TRACKER;
        } else if (StringUtil.containsIgnoreCase(uriPath, PATH_COUPONS_SCREEN)) {
            type = TYPE_COUPON_SCREEN;
        } else if (StringUtil.containsIgnoreCase(uriPath, PATH_MENU)) {
            type = TYPE_MENU;
        } else if (StringUtil.containsIgnoreCase(fragment, EASY_ORDER_HISTORICAL_LIST)) {
            type = TYPE_EASY_ORDER;
        } else if (StringUtil.containsIgnoreCase(uriPath, PATH_OPEN_APP)
                || StringUtil.containsIgnoreCase(uriHost, HOST_BUTTON)
                || StringUtil.equals(uriPath, PATH_EMPTY)
                || StringUtil.equals(uriPath, PATH_EN)
                || StringUtil.equals(uriPath, PATH_ES)
                || StringUtil.equals(uriPath, PATH_RESTAURANTS)) {
            // The host test follows the path tests, so a button-host link whose path matched
            // earlier keeps that type. "/en/", "/es/" and "/en/restaurants" must equal the whole
            // path, so "/en" without the slash falls through to TYPE_ERROR.
            type = TYPE_OPEN_APP;
        } else if (StringUtil.containsIgnoreCase(uriPath, ORDER)) {
            type = TYPE_ORDER;
        } else if (StringUtil.containsIgnoreCase(uriPath, PATH_CASH_APP)) {
            type = TYPE_CASH_APP;
        } else if (StringUtil.containsIgnoreCase(uriPath, DEALS)) {
            type = TYPE_DEALS;
        } else if (StringUtil.contains(uriPath, "newsfeed")) {
            type = TYPE_NEWSFEED;
        } else if (StringUtil.contains(uriPath, "Coupons")) {
            type = TYPE_COUPON_PAGE;
        } else if (StringUtil.contains(uriPath, "Enroll") || StringUtil.containsIgnoreCase(uriPath, PATH_REWARDS)) {
            type = TYPE_UNENROLLED;
        } else if (StringUtil.contains(uriPath, "Rewards")) {
            type = TYPE_ENROLLED_WITH_POINTS;
        } else if (StringUtil.contains(uriPath, "Redeem")) {
            type = TYPE_ENROLLED_WITH_REWARDS;
        } else if (StringUtil.contains(uriPath, "Carryout")) {
            type = TYPE_CARRYOUT_LOCATOR;
       } else if (StringUtil.contains(uriPath, "MyDeal")) {
           type = TYPE_DEALS;
       }
        return type;
    }
}
