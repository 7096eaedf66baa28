/*
 * Opens the DIGITAL_WALLET screen without a page extra, unlike the points and rewards actions,
 * which add one.
 */
package com.bralenor.deeplink;

import android.app.Activity;

/**
 * Opens the digital wallet.
 */
public class DeepLinkOpenWalletAction extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        open(activity, DIGITAL_WALLET);
    }
}
