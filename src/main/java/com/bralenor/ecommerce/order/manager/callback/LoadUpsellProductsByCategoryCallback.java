package com.bralenor.ecommerce.order.manager.callback;


/** Callback of the matching SDK call; Response.setCallback(cb).execute() calls one of these. */
public interface LoadUpsellProductsByCategoryCallback {
    void onUpsellProductsByCategoryLoaded();
    void onUpsellProductsByCategoryRequestFailure();
}
