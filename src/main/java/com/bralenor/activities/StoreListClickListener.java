/*
 * Routes clicks on the store list's search controls to StoreListActivity, with one instance per
 * control selected by type.
 */
package com.bralenor.activities;

import android.view.View;

public final class StoreListClickListener implements View.OnClickListener {

    // Selects which StoreListActivity click handler is called.
    public final int type;
    public final StoreListActivity activity;

    public StoreListClickListener(StoreListActivity storeListActivity, int i) {
        this.type = i;
        this.activity = storeListActivity;
    }

    @Override
    public final void onClick(View view) {
        // 0 is search, 1 is current location, and any other value clears, so an unrecognised type
        // acts as the clear button.
        switch (this.type) {
            case 0:
                StoreListActivity.onSearchButtonClicked(this.activity, view);
                return;
            case 1:
                StoreListActivity.onCurrentLocationClicked(this.activity, view);
                return;
            default:
                StoreListActivity.onClearButtonClicked(this.activity, view);
                return;
        }
    }
}
