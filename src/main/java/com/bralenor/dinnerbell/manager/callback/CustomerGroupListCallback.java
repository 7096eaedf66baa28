package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;

import java.util.List;

/** Outcome of listing the groups of a customer or device. */
public interface CustomerGroupListCallback {
    void onSuccess(List<DinnerBellCustomerGroup> groupList);
    void onFailure();
    void onServiceDown();
    void onForbidden();
    void onBadRequest();
    void onGroupNotFound();
}
