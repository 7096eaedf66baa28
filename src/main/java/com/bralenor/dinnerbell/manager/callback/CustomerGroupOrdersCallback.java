package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;

/** Outcome of a call that answers one group order (create, load, ring). */
public interface CustomerGroupOrdersCallback {
    void onSuccess(DinnerBellGroupOrder groupOrder);
    void onFailure();
    void onServiceDown();
    void onForbidden();
    void onBadRequest();
    void onGroupNotFound();
}
