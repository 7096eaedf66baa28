/*
 * Serves as both a SimpleAlertDialog dismiss listener and the i.a_2 callback for one
 * PaymentFragment. The kind only affects onActivityResult, while onAlertDismissed always runs the
 * PayPal switch handler.
 */
package com.bralenor.fragments.checkout;

import androidx.activity.result.ActivityResult;

import com.bralenor.dialogs.SimpleAlertDialog;

public final class PaymentResultListener implements SimpleAlertDialog.DismissListener, i.a_2 {
    public final int kind;
    public final PaymentFragment fragment;

    public PaymentResultListener(PaymentFragment paymentFragment, int kind) {
        this.kind = kind;
        this.fragment = paymentFragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        // The object is cast to ActivityResult before dispatch. 1 goes to the add-gift-card
        // handler, 2 to edit-credit-card, 3 to anonymous login, and 0 or any other value to
        // add-credit-card.
        switch (this.kind) {
            case 1:
                PaymentFragment.lambda$launchAddGiftCardActivity$7(this.fragment, (ActivityResult) obj);
                return;
            case 2:
                PaymentFragment.lambda$launchEditCreditCardActivity$8(this.fragment, (ActivityResult) obj);
                return;
            case 3:
                PaymentFragment.lambda$launchAnonymousLogin$0(this.fragment, (ActivityResult) obj);
                return;
            default:
                PaymentFragment.lambda$launchAddCreditCardActivity$5(this.fragment, (ActivityResult) obj);
                return;
        }
    }

    @Override
    public void onAlertDismissed() {
        PaymentFragment.lambda$switchPayPalPaymentClicked$1(this.fragment);
    }
}
