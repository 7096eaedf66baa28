/*
 * Bundles a dialog, an activity and a page selector into a Runnable, so the choice of enrolled
 * page waits until something runs it. run then passes the same dialog and activity to the static
 * openPage of either the points-page action or the rewards-page action.
 */
package com.bralenor.deeplink;

import com.bralenor.common.kt.BaseActivity;
import com.bralenor.dialogs.SimpleAlertDialog;

public final class EnrolledPageLauncher implements Runnable {
    public final SimpleAlertDialog dialog;
    public final BaseActivity activity;
    public final int pageType;

    public EnrolledPageLauncher(SimpleAlertDialog simpleAlertDialog, BaseActivity baseActivity, int pageType) {
        this.pageType = pageType;
        this.dialog = simpleAlertDialog;
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        // 0 opens the points page, anything else the rewards page
        switch (pageType) {
            case 0: DeepLinkOpenEnrolledWithPointsPageAction.openPage(dialog, activity); return;
            default:   DeepLinkOpenEnrolledWithRewardsPageAction.openPage(dialog, activity); return;
        }
    }
}
