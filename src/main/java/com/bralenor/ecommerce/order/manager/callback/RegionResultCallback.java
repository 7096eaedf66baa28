package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.storelocator.Region;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface RegionResultCallback {
    void onSuccess(List<Region> regions);
    void onRequestFailure();
}
