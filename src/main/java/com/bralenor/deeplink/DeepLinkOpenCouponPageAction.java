/*
 * Opens the COUPONS screen with no extras, through the open helper inherited from DeepLinkAction.
 */
package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Opens the coupons screen.
 */
public class DeepLinkOpenCouponPageAction extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        open(activity, COUPONS);
    }
}
