package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface TrackerOrderStatusCallback {
    void onTrackerSuccess(TrackerOrderStatus orderStatus);
    void onTrackerFailure();
}
