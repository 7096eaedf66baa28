/*
 * Routes activity results back into HomeActivity by a fixed selector. The end of the
 * notification-permission flow ignores the selector and always runs the Branch deep links.
 */
package com.bralenor.loadingscreen;

import androidx.activity.result.ActivityResult;

import activityresult.ActivityResultListener;

public final class HomeActivityCallback implements ActivityResultListener, NotificationPermissionDelegate.Listener {
    // Selects which HomeActivity handler receives the activity result.
    public final int selector;
    public final HomeActivity activity;

    public HomeActivityCallback(HomeActivity homeActivity, int i) {
        this.selector = i;
        this.activity = homeActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        int i = this.selector;
        HomeActivity homeActivity = this.activity;
        // 0 picks profile login and 1 digital-wallet login; any other value falls to the general
        // login handler, and every branch casts to ActivityResult.
        switch (i) {
            case 0:
                HomeActivity.onProfileLoginResult(homeActivity, (ActivityResult) obj);
                return;
            case 1:
                HomeActivity.onDigitalWalletLoginResult(homeActivity, (ActivityResult) obj);
                return;
            default:
                HomeActivity.onLoginResult(homeActivity, (ActivityResult) obj);
                return;
        }
    }

    @Override
    public void onNotificationPermissionFlowDone() {
        HomeActivity.runBranchDeepLinks(this.activity);
    }
}
