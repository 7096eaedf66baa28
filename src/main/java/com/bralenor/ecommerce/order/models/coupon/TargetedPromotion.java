/*
 * Groups the coupons offered under one promo code. Gson fills both fields from capitalized or
 * camel-case keys, and the coupon list is null when its key is absent.
 */
package com.bralenor.ecommerce.order.models.coupon;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class TargetedPromotion implements Serializable {
    @SerializedName(value = "PromoCode", alternate = {"promoCode"})
    private String promoCode;
    @SerializedName(value = "Coupons", alternate = {"coupons"})
    private List<Coupon> coupons;

    public String getPromoCode() { return promoCode; }
    public void setPromoCode(String promoCode) { this.promoCode = promoCode; }
    public List<Coupon> getCoupons() { return coupons; }
    public void setCoupons(List<Coupon> coupons) { this.coupons = coupons; }
}
