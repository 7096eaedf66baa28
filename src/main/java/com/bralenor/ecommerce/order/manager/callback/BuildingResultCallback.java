package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.storelocator.Building;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface BuildingResultCallback {
    void onSuccess(List<Building> buildings);
    void onRequestFailure();
}
