package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Starts a carryout order at the link's store and goes on with the link's coupon (see
 * DeepLinkHelper.createCarryoutOrderAndNavigate).
 */
public class DeepLinkCreateCarryoutOrderAction extends DeepLinkAction {
    private final String storeId;
    private final String couponCode;

    public DeepLinkCreateCarryoutOrderAction(String storeId, String couponCode) {
        this.storeId = storeId;
        this.couponCode = couponCode;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    @Override
    public void execute(Activity activity) {
        DeepLinkHelper.createCarryoutOrderAndNavigate(activity, storeId);
    }
}
