package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellCustomer;

/** Outcome of a call that answers one group (join, share link, delete, remove member). */
public interface CustomerGroupCallback {
    void onSuccess(DinnerBellCustomer customer);
    void onFailure();
    void onServiceDown();
    void onForbidden();
    void onBadRequest();
    void onGroupNotFound();
}
