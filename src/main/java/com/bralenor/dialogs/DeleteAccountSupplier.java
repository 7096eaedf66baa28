/*
 * Function0 wrapper that lets DeleteAccountDialog supply four lookups through one class. Selector
 * 0 returns the delete-account button, 1 the password field, 2 the result of createViewModel, and
 * any other value the customer email. Nothing is cached here, so each invoke call runs the static
 * DeleteAccountDialog method again.
 */
package com.bralenor.dialogs;

import kotlin.jvm.functions.Function0;

public final class DeleteAccountSupplier implements Function0 {
    public final int selector;

    public final DeleteAccountDialog dialog;

    public DeleteAccountSupplier(DeleteAccountDialog deleteAccountDialog, int selector) {
        this.selector = selector;
        this.dialog = deleteAccountDialog;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return DeleteAccountDialog.findDeleteAccountButton(dialog);
            case 1:
                return DeleteAccountDialog.findPasswordField(dialog);
            case 2:
                return DeleteAccountDialog.createViewModel(dialog);
            default:
                return DeleteAccountDialog.lookupCustomerEmail(dialog);
        }
    }
}
