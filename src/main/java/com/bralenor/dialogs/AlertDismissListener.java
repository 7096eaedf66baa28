/*
 * Forwards a SimpleAlertDialog dismissal to one of two static handlers picked by selector. A
 * selector of 0 runs the login alert handler, and every other value runs the delete-account
 * logout. owner is cast to that handler's type, so a mismatched owner throws ClassCastException.
 */
package com.bralenor.dialogs;

public final class AlertDismissListener implements SimpleAlertDialog.DismissListener {
    public final int selector;

    public final Object owner;

    public AlertDismissListener(Object obj, int selector) {
        this.selector = selector;
        this.owner = obj;
    }

    @Override
    public final void onAlertDismissed() {
        switch (selector) {
            case 0:
                LoginDialogAlertListener.onLoginAlertDismissed((LoginDialogAlertListener) owner);
                return;
            default:
                DeleteAccountLogoutListener.logoutUser((DeleteAccountDialog) owner);
                return;
        }
    }
}
