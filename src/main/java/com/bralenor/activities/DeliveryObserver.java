/*
 * Routes LiveData emissions from the delivery flow to DeliveryActivity, where type picks the
 * handler and so also the type the emitted value is cast to.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;

import kotlin.Pair;

public final class DeliveryObserver implements Observer {

    // Selects which DeliveryActivity handler receives the value.
    public final int type;
    public final DeliveryActivity activity;

    public DeliveryObserver(DeliveryActivity deliveryActivity, int i) {
        this.type = i;
        this.activity = deliveryActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Types 0, 1 and 2 all take a Pair, so swapping them sends results to the wrong handler
        // without an exception; 3 expects a Boolean loading flag, and any other value expects a
        // CustomerAddress selection.
        switch (this.type) {
            case 0:
                DeliveryActivity.onAddressValidationResult(this.activity, (Pair) obj);
                return;
            case 1:
                DeliveryActivity.onStoreSearchResult(this.activity, (Pair) obj);
                return;
            case 2:
                DeliveryActivity.onSaveAddressResult(this.activity, (Pair) obj);
                return;
            case 3:
                DeliveryActivity.onLoadingChanged(this.activity, (Boolean) obj);
                return;
            default:
                DeliveryActivity.onAddressSelected(this.activity, (CustomerAddress) obj);
                return;
        }
    }
}
