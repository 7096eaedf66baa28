package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Back from the Cash App payment: returns to checkout.
 */
public class DeeplinkCashAppAction extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        open(activity, CHECKOUT);
    }
}
