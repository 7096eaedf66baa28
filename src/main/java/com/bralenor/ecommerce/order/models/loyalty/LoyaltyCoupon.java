/*
 * Carries one loyalty coupon's code, point value, base flag and per-order limit as Gson reads them
 * from JSON.
 */
package com.bralenor.ecommerce.order.models.loyalty;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class LoyaltyCoupon implements Serializable {
    @SerializedName(value = "CouponCode", alternate = {"couponCode"})
    private String couponCode;
    @SerializedName(value = "PointValue", alternate = {"pointValue"})
    private int pointValue;
    @SerializedName(value = "BaseCoupon", alternate = {"baseCoupon"})
    private boolean baseCoupon;
    /**
     * Kept as a String, so a JSON number such as 2 is read as the text "2". Gson converts numbers
     * and booleans to text for String fields.
     */
    @SerializedName(value = "LimitPerOrder", alternate = {"limitPerOrder"})
    private String limitPerOrder;

    public String getCouponCode() { return couponCode; }
    public void setCouponCode(String couponCode) { this.couponCode = couponCode; }
    public int getPointValue() { return pointValue; }
    public void setPointValue(int pointValue) { this.pointValue = pointValue; }
    /**
     * isBaseCoupon and getBaseCoupon read the same field, so callers may use either one.
     */
    public boolean isBaseCoupon() { return baseCoupon; }
    public boolean getBaseCoupon() { return baseCoupon; }
    public void setBaseCoupon(boolean baseCoupon) { this.baseCoupon = baseCoupon; }
    public String getLimitPerOrder() { return limitPerOrder; }
    public void setLimitPerOrder(String limitPerOrder) { this.limitPerOrder = limitPerOrder; }
}
