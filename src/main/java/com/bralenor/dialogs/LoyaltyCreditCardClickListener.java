/*
 * Click listener for LoyaltyCreditCardDialog that uses selector to pick the action. 0 calls
 * closeDialog and every other value calls orderNow; both receive the clicked view.
 */
package com.bralenor.dialogs;

import android.view.View;

public final class LoyaltyCreditCardClickListener implements View.OnClickListener {
    public final int selector;

    public final LoyaltyCreditCardDialog dialog;

    public LoyaltyCreditCardClickListener(LoyaltyCreditCardDialog loyaltyCreditCardDialog, int selector) {
        this.selector = selector;
        this.dialog = loyaltyCreditCardDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                dialog.closeDialog(view);
                return;
            default:
                dialog.orderNow(view);
                return;
        }
    }
}
