/*
 * Sends a click to one of two static DeliveryInsuranceFragment handlers, with the fragment and the
 * clicked view as arguments.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

public final class DeliveryInsuranceFragmentClickListener implements View.OnClickListener {
    /**
     * Only 0 selects onClaimClick. Every other value, not just 1, selects onTermsClick through the
     * default branch.
     */
    public final int caseIndex;
    public final DeliveryInsuranceFragment fragment;

    public DeliveryInsuranceFragmentClickListener(DeliveryInsuranceFragment deliveryInsuranceFragment, int i) {
        this.caseIndex = i;
        this.fragment = deliveryInsuranceFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                DeliveryInsuranceFragment.onClaimClick(this.fragment, view);
                return;
            default:
                DeliveryInsuranceFragment.onTermsClick(this.fragment, view);
                return;
        }
    }
}
