/*
 * Chooses the screen shown once sign-in ends: the flag fixed at construction picks the wallet's
 * rewards page or home.
 */
package com.bralenor.deeplink;

import android.app.Activity;

/**
 * After signing in: the rewards page of the wallet, or home.
 */
public class DeepLinkPostLoginAction extends DeepLinkAction {
    private final boolean openRewards;

    public DeepLinkPostLoginAction(boolean openRewards) {
        this.openRewards = openRewards;
    }

    public boolean isOpenRewards() {
        return openRewards;
    }

    @Override
    public void execute(Activity activity) {
        // True sends EXTRA_PAGE "rewards" to the wallet, as
        // DeepLinkOpenEnrolledWithRewardsPageAction does; false opens HOME with no extras.
        if (openRewards) {
            open(activity, DIGITAL_WALLET, extras(EXTRA_PAGE, "rewards"));
        } else {
            open(activity, HOME);
        }
    }
}
