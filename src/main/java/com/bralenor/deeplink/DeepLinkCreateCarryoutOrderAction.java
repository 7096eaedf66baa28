package com.bralenor.deeplink;

import android.app.Activity;
import android.os.Bundle;

/**
 * Starts a carryout order at the link's store: the order settings with the store chosen.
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
        Bundle bundle = extras(EXTRA_STORE_ID, storeId);
        bundle.putString(EXTRA_ORDER_TYPE, "Carryout");
        bundle.putString(EXTRA_COUPON_CODE, couponCode);
        open(activity, ORDER_SETTINGS, bundle);
    }
}
