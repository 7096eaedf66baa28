/*
 * Builds the action maps that DeepLinkUriParser returns. Each public get method creates a new
 * SparseArray, puts DeepLinkAction objects under fixed integer keys and returns it, so no map is
 * shared between calls. Coupon, order-type, customer and tracker maps come from the Uri's query or
 * fragment and may come back empty. The page builders take a key, with no-argument forms supplying
 * a default. Two predicates test a Uri's string form, one for an http or https prefix and one for
 * a deep_link=true marker.
 */
package com.bralenor.deeplink;

import android.net.Uri;
import android.util.SparseArray;

import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeepLinkUtil {
    private static final String HTTPS_PREFIX = "https://";
    private static final String HTTP_PREFIX = "http://";
    private static final int PHONE_NUMBER_LENGTH = 10;

    private DeepLinkUtil() {
        // Prevent instantiation
    }

    /**
     * SparseArray keeps its keys in ascending order, and a put on an existing key replaces that
     * action. So the keys set the index order, and a later put can overwrite an earlier one.
     */
    private static void addAction(int key, DeepLinkAction action, SparseArray<DeepLinkAction> actionMap) {
        actionMap.put(key, action);
    }

    /**
     * Acts only when a fragment is present or the path is exactly "/rewards". The first matching
     * pattern picks the flags, and a Uri matching none leaves the map empty. For
     * ".../pages/customer/#!/customer/login/" the fragment is "!/customer/login/", which gives
     * login true and post-login without rewards.
     */
    private static void createCustomerActionList(Uri uri, SparseArray<DeepLinkAction> actionMap) {
        String fragment = uri.getFragment();
        if (!StringUtil.isBlank(fragment) || StringUtil.equals(uri.getPath(), "/rewards")) {
            if (StringUtil.containsIgnoreCase(fragment, "/customer/login/")) {
                customerActions(actionMap, false, false, true, false);
            } else if (StringUtil.containsIgnoreCase(fragment, "/customer/rewards")) {
                customerActions(actionMap, true, false, true, false);
            } else if (StringUtil.containsIgnoreCase(uri.getPath(), "/rewards")) {
                // Tests the path rather than the fragment, so a "/rewards" path gets rewards plus
                // loyalty enrollment, and enrollment takes key 4.
                customerActions(actionMap, true, true, false, false);
            } else if (StringUtil.containsIgnoreCase(uri.toString(), "/wallet")) {
                // Searches the whole Uri string, so "/wallet" counts whether it appears in the
                // path, the query or the fragment.
                customerActions(actionMap, false, false, true, true);
            }
        }
    }

    /**
     * Always writes keys 2 and 5 and exactly one action under key 4. Enrollment wins over wallet,
     * and post-login is the fallback; openRewards matters only in that fallback.
     */
    private static void customerActions(SparseArray<DeepLinkAction> actionMap, boolean openRewards,
                                        boolean openLoyaltyEnrollment, boolean isLogin, boolean openWallet) {
        addAction(2, new DeepLinkLoginAction(isLogin), actionMap);
        addAction(5, new DeepLinkLoginUiAction(), actionMap);
        if (openLoyaltyEnrollment) {
            addAction(4, new DeepLinkEnrollInLoyaltyAction(), actionMap);
        } else if (openWallet) {
            addAction(4, new DeepLinkOpenWalletAction(), actionMap);
        } else {
            addAction(4, new DeepLinkPostLoginAction(openRewards), actionMap);
        }
    }

    public static boolean externalSupportedUri(Uri uri) {
        return StringUtil.startsWith(uri.toString(), HTTP_PREFIX)
                || StringUtil.startsWith(uri.toString(), HTTPS_PREFIX);
    }

    public static SparseArray<DeepLinkAction> getCarryoutLocatorPageActionMap() {
        // Default keys are 18 here, 14 for the coupon page, 16 and 17 for the enrolled pages and
        // 15 for unenrolled. DeepLinkUriParser's path branch calls the no-argument forms, while
        // its path-less branch passes 0.
        return getCarryoutLocatorPageActionMap(18);
    }

    public static SparseArray<DeepLinkAction> getCashAppActionMap() {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();

        addAction(2, new DeeplinkCashAppAction(), deeplinkActions);

        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getCouponActionMap(Uri uri) {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();

        putCouponActionList(uri, deeplinkActions);

        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getCouponPageActionMap() {
        return getCouponPageActionMap(14);
    }

    public static SparseArray<DeepLinkAction> getCouponScreenActionMap() {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();

        addAction(10, new DeepLinkCouponScreenAction(), deeplinkActions);

        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getCustomerActionMap(Uri uri) {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();

        createCustomerActionList(uri, deeplinkActions);

        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getDealsActionMap() {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();
        // Deals reuse the wallet action, under key 20.
        addAction(20, new DeepLinkOpenWalletAction(), deeplinkActions);
        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getEnrolledWithPointsPageActionMap() {
        return getEnrolledWithPointsPageActionMap(16);
    }

    public static SparseArray<DeepLinkAction> getEnrolledWithRewardsPageActionMap() {
        return getEnrolledWithRewardsPageActionMap(17);
    }

    /**
     * Collects, in the name set's order, each query name for which
     * StringUtil.startsWithIgnoreCase(key, name) holds, with key as the first argument. Callers
     * read index 0 as the primary name, and an empty list means no name matched.
     */
    private static List<String> getKeyList(String key, Uri uri) {

        List<String> keyList = new ArrayList<>();
        Set<String> queryParameterNames = uri.getQueryParameterNames();

        for (String queryParameterName : queryParameterNames) {
            if (StringUtil.startsWithIgnoreCase(key, queryParameterName)) {
                keyList.add(queryParameterName);
            }
        }
        return keyList;
    }

    public static SparseArray<DeepLinkAction> getMenuActionMap() {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();

        addAction(10, new DeepLinkMenuAction(), deeplinkActions);

        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getOpenAppActionMap() {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();
        addAction(0, new DeepLinkOpenHomeAction(), deeplinkActions);
        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getOpenAppNewsFeedActionMap() {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();
        addAction(13, new DeepLinkOpenNewsFeedHomeAction(), deeplinkActions);
        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getOpenHistoricalList() {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();
        addAction(19, new DeepLinkNavigateToHistoricalList(), deeplinkActions);
        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getOrderTypeActionMap(Uri uri) {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();

        putStoreIdAndServiceMethodActionList(uri, deeplinkActions);

        return deeplinkActions;
    }

    /**
     * Only a non-blank uph of at least PHONE_NUMBER_LENGTH characters adds the action, so a
     * missing or nine-character value returns an empty map, not null. The length is taken on the
     * decoded value, so separators count toward it.
     */
    public static SparseArray<DeepLinkAction> getTrackerActionMap(Uri uri) {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();
        String phoneNumber = uri.getQueryParameter("uph");
        if (StringUtil.isNotBlank(phoneNumber) && phoneNumber.length() >= PHONE_NUMBER_LENGTH) {
            addAction(2, new DeepLinkTrackerAction(phoneNumber), deeplinkActions);
        }
        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getUnenrolledPageActionMap() {
        return getUnenrolledPageActionMap(15);
    }

    public static boolean isDeeplink(Uri uri) {
        // A plain substring test over the whole string, so the marker may sit in the query, the
        // fragment or the path.
        return StringUtil.contains(uri.toString(), "deep_link=true");
    }

    /**
     * A missing ordtype or storeId becomes "" here, not null as in
     * putStoreIdAndServiceMethodActionList, and only the first matching name of each is read. The
     * first code picks the mode. Exactly "couponlist" adds the optional loader under key 2 and
     * local coupons under key 1, then stops; any other code gets the dialog under key 0. Each code
     * then writes key 1, so with two codes the second's add action replaces the first's, while key
     * 0 keeps the first code's dialog.
     */
    private static void putCouponActionList(Uri uri, SparseArray<DeepLinkAction> actionMap) {
        List<String> couponCodeKeys = getKeyList("couponCode", uri);
        List<String> orderTypeKeys = getKeyList("ordtype", uri);
        List<String> storeIdKeys = getKeyList("storeId", uri);

        String orderType = orderTypeKeys.isEmpty() ? "" : uri.getQueryParameter(orderTypeKeys.get(0));
        String storeId = storeIdKeys.isEmpty() ? "" : uri.getQueryParameter(storeIdKeys.get(0));

        for (int i = 0; i < couponCodeKeys.size(); i++) {
            String couponCode = uri.getQueryParameter(couponCodeKeys.get(i));
            if (i == 0) {
                if (StringUtil.equals("couponlist", couponCode)) {
                    if (StringUtil.isNotBlank(orderType)) {
                        addAction(2, new DeepLinkStoreOrAddressLoaderAction(orderType), actionMap);
                    }
                    addAction(1, new DeepLinkNavigateToLocalCouponsAction(), actionMap);
                    break;
                } else if (StringUtil.isNotBlank(storeId)) {
                    addAction(0, new DeepLinkCouponShowDialogAction(orderType, storeId, couponCode), actionMap);
                } else {
                    addAction(0, new DeepLinkCouponShowDialogAction(orderType, null, couponCode), actionMap);
                }
            }

            // With a store, carryout order (key 9) and order settings (key 8) are added. Without
            // one, only Delivery gets settings, with storeId as "", and any other order type gets
            // neither.
            if (StringUtil.isNotBlank(storeId)) {
                addAction(9, new DeepLinkCreateCarryoutOrderAction(storeId, couponCode), actionMap);
                addAction(8, new DeepLinkShowOrderSettings(storeId, orderType, couponCode), actionMap);
            } else if (StringUtil.equalsIgnoreCase(orderType, "Delivery")) {
                addAction(8, new DeepLinkShowOrderSettings(storeId, orderType, couponCode), actionMap);
            }
            addAction(1, new DeepLinkAddCouponAction(couponCode), actionMap);
        }
    }

    /**
     * Adds nothing unless ordtype is non-blank. For "?ordtype=Delivery" the map holds the loader
     * under key 2 and settings under key 3, with a null storeId and a "" coupon. Any other order
     * type needs a non-blank storeId to get key 3.
     */
    private static void putStoreIdAndServiceMethodActionList(Uri uri, SparseArray<DeepLinkAction> actionMap) {
        List<String> orderTypeKeys = getKeyList("ordtype", uri);
        List<String> storeIdKeys = getKeyList("storeId", uri);

        String orderType = orderTypeKeys.isEmpty() ? null : uri.getQueryParameter(orderTypeKeys.get(0));
        String storeId = storeIdKeys.isEmpty() ? null : uri.getQueryParameter(storeIdKeys.get(0));

        if (StringUtil.isNotBlank(orderType)) {
            addAction(2, new DeepLinkStoreOrAddressLoaderAction(orderType), actionMap);
            if (StringUtil.equalsIgnoreCase(orderType, "Delivery")
                    || StringUtil.isNotBlank(storeId)) {
                addAction(3, new DeepLinkShowOrderSettings(storeId, orderType, ""), actionMap);
            }
        }
    }

    /**
     * Each keyed page builder puts one page action under the caller's key; the no-argument forms
     * above call it with their defaults.
     */
    public static SparseArray<DeepLinkAction> getCarryoutLocatorPageActionMap(int key) {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();
        addAction(key, new DeepLinkOpenCarryoutLocatorAction(), deeplinkActions);
        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getCouponPageActionMap(int key) {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();
        addAction(key, new DeepLinkOpenCouponPageAction(), deeplinkActions);
        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getEnrolledWithPointsPageActionMap(int key) {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();
        addAction(key, new DeepLinkOpenEnrolledWithPointsPageAction(), deeplinkActions);
        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getEnrolledWithRewardsPageActionMap(int key) {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();
        addAction(key, new DeepLinkOpenEnrolledWithRewardsPageAction(), deeplinkActions);
        return deeplinkActions;
    }

    public static SparseArray<DeepLinkAction> getUnenrolledPageActionMap(int key) {
        SparseArray<DeepLinkAction> deeplinkActions = new SparseArray<>();
        addAction(key, new DeepLinkOpenUnenrolledPageAction(), deeplinkActions);
        return deeplinkActions;
    }
}
