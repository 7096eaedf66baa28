package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Starts a carryout order: the carryout store locator.
 */
public class DeepLinkOpenCarryoutLocatorAction extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        open(activity, LOCATOR);
    }
}
