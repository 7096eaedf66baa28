package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;

import java.util.List;

/** The cart of the session's order: its coupon and product lines. */
public interface CartManager {
    void addCoupon(OrderCoupon coupon);

    List<OrderCoupon> getCoupons();

    void removeCouponById(int couponId);

    void removeProductById(String productId);
}
