package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface LocateStoreCallback {
    void onStoresFound(List<LocatorStore> locatorStores, CustomerAddress customerAddress);
    void onStoresNotFound(CustomerAddress customerAddress);
    void onStoreRequestFailure();
}
