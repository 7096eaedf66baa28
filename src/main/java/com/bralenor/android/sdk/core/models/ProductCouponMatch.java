/*
 * Serializable holder that ties one coupon's catalog details to its entry on the order and to the
 * order products it applies to; each part is read and replaced only through its plain accessors,
 * with no checks between them.
 */
package com.bralenor.android.sdk.core.models;

import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class ProductCouponMatch implements Serializable {
    private Coupon couponDetail;
    private OrderCoupon orderCoupon;
    /**
     * Starts as an empty list, so reads never get null unless setProducts is given null;
     * setProducts keeps the caller's list itself rather than copying it.
     */
    private List<OrderProduct> products = new ArrayList<>();

    public Coupon getCouponDetail() { return couponDetail; }
    public void setCouponDetail(Coupon couponDetail) { this.couponDetail = couponDetail; }
    public OrderCoupon getOrderCoupon() { return orderCoupon; }
    public void setOrderCoupon(OrderCoupon orderCoupon) { this.orderCoupon = orderCoupon; }
    public List<OrderProduct> getProducts() { return products; }
    public void setProducts(List<OrderProduct> products) { this.products = products; }
}
