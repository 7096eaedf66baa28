package com.bralenor.deeplink;

import android.app.Activity;

import com.bralenor.dialogs.SimpleAlertDialog;

/**
 * Opens the points page of the wallet for an enrolled customer.
 */
public class DeepLinkOpenEnrolledWithPointsPageAction extends DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        openPage(null, activity);
    }

    /** Closes the dialog, if any, and opens the page. */
    public static void openPage(SimpleAlertDialog dialog, Activity activity) {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        open(activity, DIGITAL_WALLET, extras(EXTRA_PAGE, "points"));
    }
}
