/*
 * Routes clicks on the store profile's directions, call and order controls to
 * StoreProfileActivity, with one instance per control.
 */
package com.bralenor.activities;

import android.view.View;

public final class StoreProfileClickListener implements View.OnClickListener {

    // Selects which StoreProfileActivity click handler is called.
    public final int type;
    public final StoreProfileActivity activity;

    public StoreProfileClickListener(StoreProfileActivity storeProfileActivity, int i) {
        this.type = i;
        this.activity = storeProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        // 0 is directions, 1 is call, and any other value is order, so an unknown type starts the
        // order action.
        switch (this.type) {
            case 0:
                StoreProfileActivity.onDirectionsClicked(this.activity, view);
                return;
            case 1:
                StoreProfileActivity.onCallClicked(this.activity, view);
                return;
            default:
                StoreProfileActivity.onOrderClicked(this.activity, view);
                return;
        }
    }
}
