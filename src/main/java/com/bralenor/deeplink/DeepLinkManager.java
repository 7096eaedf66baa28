package com.bralenor.deeplink;

import android.net.Uri;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the actions of the deep link being followed, by key (DeepLinkUtil's keys: 0 home,
 * 2 first screen after the launch, 4 after sign-in, ...), and the link's conversion parameters.
 */
public final class DeepLinkManager {

    /** Where a coupon link set up by setUpAndExecute comes from. */
    public enum CouponDeeplinkFrom {
        PROFILE, HOME, PUSH
    }

    private static DeepLinkManager instance;

    private SparseArray<DeepLinkAction> actionMap = new SparseArray<>();
    private Map<String, String> conversionData = new HashMap<>();
    private CouponDeeplinkFrom couponDeeplinkFrom;

    private DeepLinkManager() {
    }

    public static synchronized DeepLinkManager getInstance() {
        if (instance == null) {
            instance = new DeepLinkManager();
        }
        return instance;
    }

    /** Replaces the pending actions with those of the link (none for an unsupported link). */
    public void setup(Uri uri) {
        SparseArray<DeepLinkAction> actions = DeepLinkUriParser.getActionMap(uri);
        actionMap = actions == null ? new SparseArray<>() : actions;
        conversionData = uri == null || uri.isOpaque() ? new HashMap<>() : DeepLinkUriParser.getConversionDataFromUri(uri);
    }

    /**
     * Follows a coupon link for the promo code: its actions replace the pending ones and the
     * coupon is remembered as coming from {@code from}. The actions run as the screens that own
     * them open; with an activity given, the first one runs now.
     */
    public void setUpAndExecute(String promoCode, CouponDeeplinkFrom from, android.app.Activity activity) {
        couponDeeplinkFrom = from;
        setup(DeepLinkUriParser.parseCouponCodeToDeepLinkUri(promoCode));
        if (activity != null && actionMap.size() > 0) {
            DeepLinkActionHandler.getInstance().executePendingAction(actionMap.keyAt(0), activity);
        }
    }

    public CouponDeeplinkFrom getCouponDeeplinkFrom() {
        return couponDeeplinkFrom;
    }

    public void addAction(int key, DeepLinkAction action) {
        actionMap.put(key, action);
    }

    public boolean containsAction(int key) {
        return actionMap.get(key) != null;
    }

    public boolean containsPendingAction() {
        return actionMap.size() > 0;
    }

    /** The pending action of the key (null when none), left on the list. */
    public DeepLinkAction getAction(int key) {
        return actionMap.get(key);
    }

    /** Takes the action of the key off the list and returns it (null when none). */
    public DeepLinkAction removeAction(int key) {
        DeepLinkAction action = actionMap.get(key);
        actionMap.remove(key);
        return action;
    }

    public void clearActionList() {
        actionMap.clear();
    }

    public Map<String, String> getConversionData() {
        return conversionData;
    }
}
