package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface CustomerHistoricalOrderCallback extends UnauthorizedCallback {
    void onHistoricalOrdersLoaded(List<HistoricalOrder> historicalOrders);
    void onHistoricalOrdersFailure();
}
