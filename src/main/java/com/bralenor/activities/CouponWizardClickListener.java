/*
 * Routes clicks on the coupon wizard's navigation controls to CouponWizardActivity, with one
 * instance per control chosen by type.
 */
package com.bralenor.activities;

import android.view.View;

public final class CouponWizardClickListener implements View.OnClickListener {

    // Selects which CouponWizardActivity click handler is called.
    public final int type;
    public final CouponWizardActivity activity;

    public CouponWizardClickListener(CouponWizardActivity couponWizardActivity, int i) {
        this.type = i;
        this.activity = couponWizardActivity;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 is previous, 1 is next, and any other value is done, so an unknown type behaves
        // as the done button.
        switch (this.type) {
            case 0:
                CouponWizardActivity.onPreviousClicked(this.activity, view);
                return;
            case 1:
                CouponWizardActivity.onNextClicked(this.activity, view);
                return;
            default:
                CouponWizardActivity.onDoneClicked(this.activity, view);
                return;
        }
    }
}
