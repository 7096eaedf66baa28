/*
 * Immutable deep-link step carrying an order type, a store id and a coupon code, any of which may
 * be null. Running it first gives any step queued under key 9 the turn; only when none is pending
 * does it open home with the three values as extras.
 */
package com.bralenor.deeplink;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the link's coupon on the home screen; a link that names a store starts its carryout order
 * there first (9).
 */
public class DeepLinkCouponShowDialogAction extends DeepLinkAction {
    private final String orderType;
    private final String storeId;
    private final String couponCode;

    public DeepLinkCouponShowDialogAction(String orderType, String storeId, String couponCode) {
        this.orderType = orderType;
        this.storeId = storeId;
        this.couponCode = couponCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    @Override
    public void execute(Activity activity) {
        // The queued step is removed and run, and this step's home screen is then skipped
        // entirely.
        if (DeepLinkActionHandler.getInstance().executePendingAction(9, activity)) {
            return;
        }
        // Null values are put into the bundle as they are.
        Bundle bundle = extras(EXTRA_COUPON_CODE, couponCode);
        bundle.putString(EXTRA_ORDER_TYPE, orderType);
        bundle.putString(EXTRA_STORE_ID, storeId);
        open(activity, HOME, bundle);
    }
}
