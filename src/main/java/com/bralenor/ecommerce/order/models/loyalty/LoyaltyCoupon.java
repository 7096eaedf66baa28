package com.bralenor.ecommerce.order.models.loyalty;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class LoyaltyCoupon implements Serializable {
    @SerializedName("CouponCode")
    private String couponCode;
    @SerializedName("PointValue")
    private int pointValue;
    @SerializedName("BaseCoupon")
    private boolean baseCoupon;
    @SerializedName("LimitPerOrder")
    private int limitPerOrder;

    public String getCouponCode() { return couponCode; }
    public void setCouponCode(String couponCode) { this.couponCode = couponCode; }
    public int getPointValue() { return pointValue; }
    public void setPointValue(int pointValue) { this.pointValue = pointValue; }
    public boolean isBaseCoupon() { return baseCoupon; }
    public void setBaseCoupon(boolean baseCoupon) { this.baseCoupon = baseCoupon; }
    public int getLimitPerOrder() { return limitPerOrder; }
    public void setLimitPerOrder(int limitPerOrder) { this.limitPerOrder = limitPerOrder; }
}
