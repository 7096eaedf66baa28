/*
 * Adapts three DeleteAccountDialog result callbacks to a single Function1, so each can be passed
 * as a one-argument function. The argument is cast to Result. Selector 0 handles token validation,
 * 1 handles the delete-account request, and any other value handles the password check. The
 * handler's return value is passed back unchanged.
 */
package com.bralenor.dialogs;

import com.bralenor.common.kt.model.Result;

import kotlin.jvm.functions.Function1;

public final class DeleteAccountResultFunction implements Function1 {
    public final int selector;

    public final DeleteAccountDialog dialog;

    public DeleteAccountResultFunction(DeleteAccountDialog deleteAccountDialog, int selector) {
        this.selector = selector;
        this.dialog = deleteAccountDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                return DeleteAccountDialog.onTokenValidationResult(dialog, (Result) obj);
            case 1:
                return DeleteAccountDialog.onDeleteAccountRequestResult(dialog, (Result) obj);
            default:
                return DeleteAccountDialog.onPasswordCheckResult(dialog, (Result) obj);
        }
    }
}
