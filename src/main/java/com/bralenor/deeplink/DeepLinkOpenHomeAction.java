/*
 * Opens the HOME screen with no extras; DeepLinkNavigateToHistoricalList reaches the same screen
 * with a page extra.
 */
package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Opens the home screen.
 */
public class DeepLinkOpenHomeAction extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        open(activity, HOME);
    }
}
