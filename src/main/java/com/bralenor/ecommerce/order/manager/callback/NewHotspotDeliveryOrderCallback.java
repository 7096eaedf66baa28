/*
 * Outcomes of starting a hotspot or deliver-to-me order; store-side refusals carry a message, and
 * success carries the removed products and coupons.
 */
package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import java.util.List;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface NewHotspotDeliveryOrderCallback {
    void onOrderCreated(boolean hotspotsAvailable, List<OrderProduct> removedProducts, List<OrderCoupon> removedCoupons);
    void onStoreClosed();
    void onStoreOffline(String message);
    void onStoreHotspotDeliveryUnavailable(String message);
    void onStoreDeliverToMeUnavailable(String message);
    void onNewOrderRequestFailure();
}
