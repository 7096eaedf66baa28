/*
 * Outcomes of starting a delivery order; each store-side failure carries back the CustomerAddress
 * it was checked against, while onAddressInvalid has no address to return.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface NewDeliveryOrderCallback {
    /**
     * The two lists hold the products and coupons removed from the order when it was created for
     * this store.
     */
    void onOrderCreated(boolean hotspotsAvailable, List<OrderProduct> removedProducts, List<OrderCoupon> removedCoupons);
    void onStoreClosed(CustomerAddress address);
    void onStoreOffline(String message, CustomerAddress address);
    void onStoreDeliveryUnavailable(String message, CustomerAddress address);
    void onStoreNotFoundForDelivery(CustomerAddress address);
    void onAddressInvalid();
    void onNewOrderRequestFailure();
}
