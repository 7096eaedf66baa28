/*
 * Starts the MENU screen through DeepLinkAction's shared open helper, passing no extras.
 */
package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Opens the menu.
 */
public class DeepLinkMenuAction extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        open(activity, MENU);
    }
}
