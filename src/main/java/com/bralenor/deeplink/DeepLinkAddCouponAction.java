package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Adds the link's coupon to the order once a store is chosen, then shows the cart.
 */
public class DeepLinkAddCouponAction extends DeepLinkAction {
    private final String couponCode;

    public DeepLinkAddCouponAction(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponCode() {
        return couponCode;
    }

    @Override
    public void execute(Activity activity) {
        DeepLinkHelper.addCouponToOrderAndNavigate(activity, couponCode);
    }
}
