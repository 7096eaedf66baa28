/*
 * Dispatches LimitedPPDDialog button clicks by selector: 0 calls onFindClicked, 1 calls
 * onCloseClicked, and every other value calls onCancelClicked. Because the default branch catches
 * all remaining values, an unexpected selector reaches the cancel handler rather than being
 * ignored.
 */
package com.bralenor.dialogs;

import android.view.View;

public final class LimitedPpdClickListener implements View.OnClickListener {
    public final int selector;
    public final LimitedPPDDialog dialog;

    public LimitedPpdClickListener(LimitedPPDDialog limitedPPDDialog, int selector) {
        this.selector = selector;
        this.dialog = limitedPPDDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                dialog.onFindClicked(view);
                return;
            case 1:
                dialog.onCloseClicked(view);
                return;
            default:
                dialog.onCancelClicked(view);
                return;
        }
    }
}
