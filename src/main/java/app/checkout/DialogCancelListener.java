/*
 * Dialog button handler whose kind picks which class's static field is read; kinds 0 to 2 then
 * cancel the dialog.
 */
package app.checkout;

import android.content.DialogInterface;

import com.afterpay.android.view.AfterpayCheckoutActivity;
import com.afterpay.android.view.AfterpayCheckoutV2Activity;
import com.afterpay.android.view.AfterpayCheckoutV3Activity;

import io.branch.referral.validators.IntegrationValidatorDialogRowItem;

import java.util.List;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogCancelListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each case reads a static field of the owning class before acting on the dialog
        switch (this.kind) {
            case 0: {
                List state = AfterpayCheckoutActivity.c;
                dialog.cancel();
                return;
            }
            case 1: {
                int state = AfterpayCheckoutV2Activity.f;
                dialog.cancel();
                return;
            }
            case 2: {
                int state = AfterpayCheckoutV3Activity.d;
                dialog.cancel();
                return;
            }
            default: {
                // Any kind other than 0, 1 or 2 returns without touching the dialog, so the dialog
                // is not cancelled.
                int state = IntegrationValidatorDialogRowItem.a;
                return;
            }
        }
    }
}
