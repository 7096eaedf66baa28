/*
 * Forwards LiveData emissions from the store list's data sources to StoreListActivity, with type
 * choosing the handler.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class StoreListObserver implements Observer {

    // Selects which StoreListActivity handler receives the value.
    public final int type;
    public final StoreListActivity activity;

    public StoreListObserver(StoreListActivity storeListActivity, int i) {
        this.type = i;
        this.activity = storeListActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Types 0 and 1 both expect a Pair carrying stores or store details, and any other type
        // expects a Boolean loading flag; a mismatched value throws ClassCastException.
        switch (this.type) {
            case 0:
                StoreListActivity.onStoresResult(this.activity, (Pair) obj);
                return;
            case 1:
                StoreListActivity.onStoreDetailsResult(this.activity, (Pair) obj);
                return;
            default:
                StoreListActivity.onLoadingChanged(this.activity, (Boolean) obj);
                return;
        }
    }
}
