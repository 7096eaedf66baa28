/*
 * Acts as an observer with no owning instance: the selector alone decides which of two static
 * handlers, on InitialLaunchActivity or ProductBuilderActivity, receives the value.
 */
package com.bralenor.loadingscreen;

import androidx.lifecycle.Observer;

import com.bralenor.product.builder.ProductBuilderActivity;
import com.google.gson.JsonObject;

import io.branch.referral.util.LinkProperties;

public final class LaunchDataObserver implements Observer {
    // Selects which static handler receives the observed value.
    public final int selector;

    public LaunchDataObserver(int i) {
        this.selector = i;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.selector;
        // 0 casts to LinkProperties; every other value casts to JsonObject.
        switch (i) {
            case 0:
                InitialLaunchActivity.postUtmAppOpen((LinkProperties) obj);
                return;
            default:
                ProductBuilderActivity.storeMenuResponse((JsonObject) obj);
                return;
        }
    }
}
