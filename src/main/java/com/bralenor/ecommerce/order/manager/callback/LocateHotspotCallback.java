package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface LocateHotspotCallback {
    void onHotspotFound(List<Hotspot> hotspotList, List<LocatorStore> locatorStoreList);
    void onNoHotspotFound();
    void onHotspotRequestFailure();
}
