package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Starts a carryout order: the order settings for carryout.
 */
public class DeepLinkOpenCarryoutLocatorAction extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        open(activity, ORDER_SETTINGS, extras(EXTRA_ORDER_TYPE, "Carryout"));
    }
}
