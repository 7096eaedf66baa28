/*
 * Outcomes of rebuilding an order from a past one; success reports only removed coupons, and
 * failures are split by the service method the store cannot take.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface NewOrderFromHistoricalOrderCallback {
    void onOrderCreated(boolean storeCarSideServiceMethodSupported, List<OrderCoupon> removedCoupons);
    void onStoreClosed();
    void onStoreOffline(String message);
    void onStoreCarryoutUnavailable(String message);
    void onStoreDeliveryUnavailable(String message);
    void onStoreCarSideUnavailable(String message);
    void onStoreDineInUnavailable(String message);
    /**
     * Unlike the delivery callback, this one gets no address back.
     */
    void onStoreNotFoundForDelivery();
    void onNewOrderRequestFailure();
}
