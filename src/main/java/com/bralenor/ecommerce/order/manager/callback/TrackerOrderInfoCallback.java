package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface TrackerOrderInfoCallback {
    void onTrackerSuccess(List<TrackerOrderInfo> trackerOrderInfos);
    void onTrackerNoOrdersFound();
    void onTrackerFailure();
}
