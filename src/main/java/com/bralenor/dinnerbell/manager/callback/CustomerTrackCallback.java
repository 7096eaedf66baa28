package com.bralenor.dinnerbell.manager.callback;

import com.bralenor.dinnerbell.model.DinnerBellCustomerGroup;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;

/** Outcome of the signed-in customer's status check: no group, a group with or without an active group order, or a failure (before or after the group was found). */
public interface CustomerTrackCallback {
    void onFailure();
    void onNoDinnerBellCustomer();
    void onDinnerBellCustomerWithActiveOrder(DinnerBellGroupOrder groupOrder);
    void onDinnerBellCustomerNoActiveOrder(DinnerBellCustomerGroup customerGroup);
    void onFailureCheckingActiveOrder(DinnerBellCustomerGroup customerGroup);
}
