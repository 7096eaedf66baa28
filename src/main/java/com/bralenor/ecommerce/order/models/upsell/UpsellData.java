/*
 * Groups five lists of upsell products: a general list plus coupon-drop and emergency-pizza lists,
 * each with a substitute variant. Every entry is an UpsellProduct holding a list of codes and an
 * excludedBy list of codes. Gson fills the lists from camelCase keys or their PascalCase
 * alternates.
 */
package com.bralenor.ecommerce.order.models.upsell;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class UpsellData implements Serializable {
    /**
     * These outer lists start null and stay null when their key is missing, unlike the lists
     * inside UpsellProduct, so check before iterating.
     */
    @SerializedName(value = "upsellProducts", alternate = {"UpsellProducts"})
    private List<UpsellProduct> upsellProducts;
    @SerializedName(value = "couponDropUpsellProducts", alternate = {"CouponDropUpsellProducts"})
    private List<UpsellProduct> couponDropUpsellProducts;
    @SerializedName(value = "couponDropSubstituteUpsellProducts", alternate = {"CouponDropSubstituteUpsellProducts"})
    private List<UpsellProduct> couponDropSubstituteUpsellProducts;
    @SerializedName(value = "emergencyPizzaUpsellProducts", alternate = {"EmergencyPizzaUpsellProducts"})
    private List<UpsellProduct> emergencyPizzaUpsellProducts;
    @SerializedName(value = "emergencyPizzaSubstituteUpsellProducts", alternate = {"EmergencyPizzaSubstituteUpsellProducts"})
    private List<UpsellProduct> emergencyPizzaSubstituteUpsellProducts;

    /**
     * Gson builds it through the implicit no-argument constructor, so both lists start empty and
     * an absent key leaves an empty list rather than null. There are no setters and the getters
     * return the live lists, so adding to getCodes() changes this object. Nothing here applies
     * excludedBy.
     */
    public static class UpsellProduct implements Serializable { @SerializedName("codes") private List<String> codes = new ArrayList<>(); @SerializedName("excludedBy") private List<String> excludedBy = new ArrayList<>(); public List<String> getCodes() { return codes; } public List<String> getExcludedBy() { return excludedBy; } }
    public List<UpsellProduct> getUpsellProducts() { return upsellProducts; }
    public void setUpsellProducts(List<UpsellProduct> upsellProducts) { this.upsellProducts = upsellProducts; }
    public List<UpsellProduct> getCouponDropUpsellProducts() { return couponDropUpsellProducts; }
    public void setCouponDropUpsellProducts(List<UpsellProduct> couponDropUpsellProducts) { this.couponDropUpsellProducts = couponDropUpsellProducts; }
    public List<UpsellProduct> getCouponDropSubstituteUpsellProducts() { return couponDropSubstituteUpsellProducts; }
    public void setCouponDropSubstituteUpsellProducts(List<UpsellProduct> couponDropSubstituteUpsellProducts) { this.couponDropSubstituteUpsellProducts = couponDropSubstituteUpsellProducts; }
    public List<UpsellProduct> getEmergencyPizzaUpsellProducts() { return emergencyPizzaUpsellProducts; }
    public void setEmergencyPizzaUpsellProducts(List<UpsellProduct> emergencyPizzaUpsellProducts) { this.emergencyPizzaUpsellProducts = emergencyPizzaUpsellProducts; }
    public List<UpsellProduct> getEmergencyPizzaSubstituteUpsellProducts() { return emergencyPizzaSubstituteUpsellProducts; }
    public void setEmergencyPizzaSubstituteUpsellProducts(List<UpsellProduct> emergencyPizzaSubstituteUpsellProducts) { this.emergencyPizzaSubstituteUpsellProducts = emergencyPizzaSubstituteUpsellProducts; }
}
