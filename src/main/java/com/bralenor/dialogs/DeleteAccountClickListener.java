/*
 * Routes clicks on DeleteAccountDialog buttons back into the dialog. Selector 0 calls
 * onCloseClicked, and every other selector calls onDeleteAccountClicked; both receive the clicked
 * view.
 */
package com.bralenor.dialogs;

import android.view.View;

public final class DeleteAccountClickListener implements View.OnClickListener {
    public final int selector;

    public final DeleteAccountDialog dialog;

    public DeleteAccountClickListener(DeleteAccountDialog deleteAccountDialog, int selector) {
        this.selector = selector;
        this.dialog = deleteAccountDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                dialog.onCloseClicked(view);
                return;
            default:
                dialog.onDeleteAccountClicked(view);
                return;
        }
    }
}
