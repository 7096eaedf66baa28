/*
 * Edits the coupon and product lists the session returns, in place: a new coupon without an id
 * gets one above the highest id already used, and removal by coupon id or product id drops only
 * the first match.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.manager.CartManager;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;

import java.util.Iterator;
import java.util.List;

/** Coupon and product lines of the session's order. New coupon lines get the next free line id. */
class CartSessionManager extends SessionManager implements CartManager {
    CartSessionManager(Session session) {
        super(session);
    }

    @Override
    public void addCoupon(OrderCoupon coupon) {
        List<OrderCoupon> coupons = getSession().getOrderCoupons();
        // Ids 1 and 4 give 5; an empty list gives 1, since next never drops below its start value.
        int next = 1;
        for (OrderCoupon existing : coupons) {
            next = Math.max(next, existing.getCouponId() + 1);
        }
        // A positive id the caller set is kept, even when another coupon already has it.
        if (coupon.getCouponId() <= 0) {
            coupon.setCouponId(next);
        }
        coupons.add(coupon);
    }

    @Override
    public List<OrderCoupon> getCoupons() {
        return getSession().getOrderCoupons();
    }

    @Override
    public void removeCouponById(int couponId) {
        for (Iterator<OrderCoupon> it = getSession().getOrderCoupons().iterator(); it.hasNext(); ) {
            if (it.next().getCouponId() == couponId) {
                it.remove();
                return;
            }
        }
    }

    @Override
    public void removeProductById(String productId) {
        for (Iterator<OrderProduct> it = getSession().getOrderProducts().iterator(); it.hasNext(); ) {
            OrderProduct product = it.next();
            // A null productId matches nothing, so the list is left unchanged.
            if (productId != null && productId.equals(product.getProductId())) {
                it.remove();
                return;
            }
        }
    }
}
