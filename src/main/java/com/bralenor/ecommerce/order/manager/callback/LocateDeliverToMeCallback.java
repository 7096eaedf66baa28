package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.storelocator.DeliverToMeSpot;
import com.bralenor.ecommerce.order.models.storelocator.DeliverToMeStore;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface LocateDeliverToMeCallback {
    void onDeliverToMeAvailable(DeliverToMeStore store, DeliverToMeSpot spot);
    void onDeliveryToMeUnavailable();
    void onDeliverToMeRequestFailure();
}
