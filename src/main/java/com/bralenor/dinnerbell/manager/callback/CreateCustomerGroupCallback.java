/*
 * Receives the outcome of creating a group: the new group on success, or one method per failure
 * case the manager distinguishes.
 */
package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellCustomer;

/** Outcome of creating a group; DinnerBellManager.createCustomerGroups. */
public interface CreateCustomerGroupCallback {
    void onSuccess(DinnerBellCustomer customer);
    void onFailure();
    void onServiceDown();
    void onForbidden();
    void onBadRequest();
    void onProfanityUsed();
    void onGroupNameAlreadyExists();
}
