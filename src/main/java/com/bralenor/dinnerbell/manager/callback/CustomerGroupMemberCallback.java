package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;

/** Outcome of a member's check-in; onMemberNotFound names the group the device is no member of. */
public interface CustomerGroupMemberCallback {
    void onSuccess(DinnerBellGroupOrder groupOrder);
    void onFailure();
    void onServiceDown();
    void onForbidden();
    void onBadRequest();
    void onGroupNotFound();
    void onMemberNotFound(String groupId);
}
