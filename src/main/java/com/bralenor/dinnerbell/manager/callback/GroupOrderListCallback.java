package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;

import java.util.List;

/** Outcome of listing a group's active group orders. */
public interface GroupOrderListCallback {
    void onSuccess(List<DinnerBellGroupOrder> groupOrders);
    void onFailure();
    void onServiceDown();
    void onForbidden();
    void onBadRequest();
    void onGroupNotFound();
}
