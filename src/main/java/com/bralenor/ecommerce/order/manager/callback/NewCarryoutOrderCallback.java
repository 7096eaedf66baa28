/*
 * Outcomes of starting a carryout order; on success it also receives the products and coupons
 * dropped from the order and whether the store supports car-side service.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface NewCarryoutOrderCallback {
    void onOrderCreated(boolean storeCarSideServiceMethodSupported, List<OrderProduct> removedProducts, List<OrderCoupon> removedCoupons);
    void onStoreClosed();
    /**
     * The message argument carries the store's text to show the customer.
     */
    void onStoreOffline(String message);
    void onStoreCarryoutUnavailable(String message);
    void onNewOrderRequestFailure();
}
