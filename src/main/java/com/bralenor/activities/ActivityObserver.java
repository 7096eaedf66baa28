/*
 * Lets one LiveData observer class feed three different activities, with type choosing both the
 * handler and the cast applied to the emitted value.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;

import kotlin.Pair;

public final class ActivityObserver implements Observer {

    // Selects which activity handles the value.
    public final int type;
    public final BaseActivity activity;

    public ActivityObserver(int i, BaseActivity baseActivity) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Type 0 sends a Pair to HotspotActivity, 1 sends a LoadingDataStatus to
        // OrderTimingActivity, and every other value sends a Pair to SavedAddressActivity; the
        // activity and the value must match the chosen branch or the casts throw.
        switch (this.type) {
            case 0:
                HotspotActivity.forwardDeliverToMeResponse((HotspotActivity) this.activity, (Pair) obj);
                return;
            case 1:
                OrderTimingActivity.onStoreLoadStatusChanged((OrderTimingActivity) this.activity, (LoadingDataStatus) obj);
                return;
            default:
                SavedAddressActivity.onAddressesResult((SavedAddressActivity) this.activity, (Pair) obj);
                return;
        }
    }
}
