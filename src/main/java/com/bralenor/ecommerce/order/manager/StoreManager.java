package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;

import java.util.List;

/** The session's store: its profile, menu, coupons and future-order times. */
public interface StoreManager {
    /** Loads the store's profile (and menu when menu loading is on) into the session; status 0 on success. */
    Response<Void> loadStore(String storeId, ServiceMethod serviceMethod);

    Response<LoadStoreCouponCallback> loadStoreCoupon(String couponCode);

    /** The order times of the given date (yyyy-MM-dd) the store takes for the session's service method. */
    List<String> getFutureOrderTimings(String date, boolean militaryTime);
}
