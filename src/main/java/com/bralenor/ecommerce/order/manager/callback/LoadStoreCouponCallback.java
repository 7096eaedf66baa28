package com.bralenor.ecommerce.order.manager.callback;

import com.bralenor.ecommerce.order.models.coupon.Coupon;

/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface LoadStoreCouponCallback {
    void onStoreCouponLoaded(Coupon coupon);
    void onCouponLoadFailed();
    void onRequestFailure();
}
