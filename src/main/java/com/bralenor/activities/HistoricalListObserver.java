/*
 * Sends LiveData emissions for the order history screen to HistoricalListActivity, with type
 * selecting the loaded-history, reorder or delete handler.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;

import kotlin.Pair;

public final class HistoricalListObserver implements Observer {

    // Selects which HistoricalListActivity handler receives the value.
    public final int type;
    public final HistoricalListActivity activity;

    public HistoricalListObserver(HistoricalListActivity historicalListActivity, int i) {
        this.type = i;
        this.activity = historicalListActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Type 0 expects a Gson JsonObject, while 1 and any other value expect a Pair, so choosing
        // the wrong one of those two is not caught by a cast.
        switch (this.type) {
            case 0:
                HistoricalListActivity.onHistoryLoaded(this.activity, (JsonObject) obj);
                return;
            case 1:
                HistoricalListActivity.onReorderResult(this.activity, (Pair) obj);
                return;
            default:
                HistoricalListActivity.onDeleteResult(this.activity, (Pair) obj);
                return;
        }
    }
}
