/*
 * One click listener type serves two buttons of AwayAlertPpdDialog. Selector 0 forwards the click
 * and its view to onCloseClick, and any other value forwards them to onContinueClick; the stored
 * dialog is passed to both.
 */
package com.bralenor.dialogs;

import android.view.View;

public final class AwayAlertPpdClickListener implements View.OnClickListener {
    public final int selector;

    public final AwayAlertPpdDialog dialog;

    public AwayAlertPpdClickListener(AwayAlertPpdDialog awayAlertPpdDialog, int selector) {
        this.selector = selector;
        this.dialog = awayAlertPpdDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                AwayAlertPpdDialog.onCloseClick(dialog, view);
                return;
            default:
                AwayAlertPpdDialog.onContinueClick(dialog, view);
                return;
        }
    }
}
