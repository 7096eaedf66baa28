/*
 * Delivers LiveData emissions for the store profile screen to StoreProfileActivity, with type
 * choosing between the loaded-profile handler and the result handler.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.store.StoreProfile;

import kotlin.Pair;

public final class StoreProfileObserver implements Observer {

    // Selects which StoreProfileActivity handler receives the value.
    public final int type;
    public final StoreProfileActivity activity;

    public StoreProfileObserver(StoreProfileActivity storeProfileActivity, int i) {
        this.type = i;
        this.activity = storeProfileActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Type 0 expects a StoreProfile and any other type expects a Pair; a mismatch throws
        // ClassCastException when the value is delivered.
        switch (this.type) {
            case 0:
                StoreProfileActivity.onStoreProfileLoaded(this.activity, (StoreProfile) obj);
                return;
            default:
                StoreProfileActivity.onStoreProfileResult(this.activity, (Pair) obj);
                return;
        }
    }
}
