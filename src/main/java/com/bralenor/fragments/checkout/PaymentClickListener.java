/*
 * Routes a click to one of three PaymentFragment handlers by kind, passing the clicked view
 * through: 0 calls onAnonymousAddCardClicked, 1 calls onSwitchPaymentClicked, and any other value
 * calls onGiftCardRowTapped.
 */
package com.bralenor.fragments.checkout;

import android.view.View;

public final class PaymentClickListener implements View.OnClickListener {
    public final int kind;
    public final PaymentFragment fragment;

    public PaymentClickListener(PaymentFragment paymentFragment, int kind) {
        this.kind = kind;
        this.fragment = paymentFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PaymentFragment.onAnonymousAddCardClicked(this.fragment, view);
                return;
            case 1:
                PaymentFragment.onSwitchPaymentClicked(this.fragment, view);
                return;
            default:
                PaymentFragment.onGiftCardRowTapped(this.fragment, view);
                return;
        }
    }
}
