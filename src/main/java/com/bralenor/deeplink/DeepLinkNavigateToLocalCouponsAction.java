/*
 * Opens the COUPONS screen with no extras, the same target DeepLinkOpenCouponPageAction opens.
 */
package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Opens the store's coupons.
 */
public class DeepLinkNavigateToLocalCouponsAction extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        open(activity, COUPONS);
    }
}
