/*
 * Passes LiveData emissions for the coupon wizard to CouponWizardActivity, with type choosing
 * between the coupon-result handler and the loading-status handler.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;

import kotlin.Pair;

public final class CouponWizardObserver implements Observer {

    // Selects which CouponWizardActivity handler receives the value.
    public final int type;
    public final CouponWizardActivity activity;

    public CouponWizardObserver(CouponWizardActivity couponWizardActivity, int i) {
        this.type = i;
        this.activity = couponWizardActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Type 0 expects a Pair and any other type expects a LoadingDataStatus; a mismatched value
        // throws ClassCastException on delivery.
        switch (this.type) {
            case 0:
                CouponWizardActivity.onCouponResult(this.activity, (Pair) obj);
                return;
            default:
                CouponWizardActivity.onLoadingStatusChanged(this.activity, (LoadingDataStatus) obj);
                return;
        }
    }
}
