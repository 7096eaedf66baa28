package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface LocateDeliveryStoreCallback {
    void onStoresFound(LocatorStore store, CustomerAddress customerAddress);
    void onStoresNotFound(CustomerAddress invalidAddress);
    void onAddressInvalid();
    void onStoreRequestFailure();
}
