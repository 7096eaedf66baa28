/*
 * Forwards the coupon wizard's back presses and the result of its launched login activity to
 * static CouponWizardActivity handlers, using the activity given at construction.
 */
package com.bralenor.activities;

import androidx.activity.result.ActivityResult;

import activityresult.ActivityResultListener;

import com.bralenor.common.BaseActivity;

public final class CouponWizardCallbacks implements BaseActivity.BackPressListener, ActivityResultListener {
    public final CouponWizardActivity activity;

    public CouponWizardCallbacks(CouponWizardActivity couponWizardActivity) {
        this.activity = couponWizardActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        CouponWizardActivity.onLoginResult(this.activity, (ActivityResult) obj);
    }

    /**
     * Returns the handler's answer on whether the back press was consumed.
     */
    @Override
    public final boolean onHandleBackPress() {
        return CouponWizardActivity.handleBackPress(this.activity);
    }
}
