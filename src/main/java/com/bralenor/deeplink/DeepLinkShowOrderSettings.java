/*
 * Keeps the store id, order type and coupon code given at construction and passes all three as
 * extras when it opens the ORDER_SETTINGS screen.
 */
package com.bralenor.deeplink;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opens the order settings for the link's store and order type.
 */
public class DeepLinkShowOrderSettings extends DeepLinkAction {
    private final String storeId;
    private final String orderType;
    private final String couponCode;

    public DeepLinkShowOrderSettings(String storeId, String orderType, String couponCode) {
        this.storeId = storeId;
        this.orderType = orderType;
        this.couponCode = couponCode;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    @Override
    public void execute(Activity activity) {
        // extras() starts the bundle with the store id and the other two are added after it; the
        // constructor checks none of the three, so a null value goes into the bundle as null.
        Bundle bundle = extras(EXTRA_STORE_ID, storeId);
        bundle.putString(EXTRA_ORDER_TYPE, orderType);
        bundle.putString(EXTRA_COUPON_CODE, couponCode);
        open(activity, ORDER_SETTINGS, bundle);
    }
}
