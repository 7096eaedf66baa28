/*
 * Holds a whole menu as lookup maps keyed by strings, plus category lists, as Gson builds it from
 * one JSON object. Products, variants, coupons, cooking instructions, instruction groups and short
 * descriptions come from capitalised keys. Toppings and sides are two-level maps, where an outer
 * key selects an inner map of items. Getters return the live maps and lists, so any change a
 * caller makes through them changes this Menu directly.
 */
package com.bralenor.ecommerce.order.models.menu;

import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class Menu implements Serializable {
    /**
     * Gson reads a JSON object into this map key by key. If the same key appears twice in one
     * object, Gson throws rather than keep either value.
     */
    @SerializedName(value = "Products", alternate = {"productMap", "ProductMap"})
    private Map<String, Product> productMap = new HashMap<>();
    @SerializedName(value = "Variants", alternate = {"variantMap", "VariantMap"})
    private Map<String, Variant> variantMap = new HashMap<>();
    /**
     * A topping lookup takes two steps, first the outer key and then the inner one. Either get can
     * return null, so each step needs a null check.
     */
    @SerializedName(value = "Toppings", alternate = {"toppingMap", "ToppingMap"})
    private Map<String, Map<String, Topping>> toppingMap = new HashMap<>();
    @SerializedName(value = "Sides", alternate = {"sideMap", "SideMap"})
    private Map<String, Map<String, Side>> sideMap = new HashMap<>();
    private Map<String, Size> sizeMap = new HashMap<>();
    private Map<String, Flavor> flavorMap = new HashMap<>();
    @SerializedName(value = "Coupons", alternate = {"couponMap", "CouponMap"})
    private Map<String, Coupon> couponMap = new HashMap<>();
    /**
     * Kept apart from couponMap, so the same code can appear in both maps with different Coupon
     * objects; nothing here merges or compares them.
     */
    private Map<String, Coupon> virtualCouponMap = new HashMap<>();
    @SerializedName(value = "CookingInstructions", alternate = {"cookingInstructionMap", "CookingInstructionMap"})
    private Map<String, CookingInstruction> cookingInstructionMap = new HashMap<>();
    @SerializedName(value = "CookingInstructionGroups", alternate = {"cookingInstructionGroupMap", "CookingInstructionGroupMap"})
    private Map<String, CookingInstructionGroup> cookingInstructionGroupMap = new HashMap<>();
    @SerializedName(value = "ShortProductDescriptions", alternate = {"shortProductDescriptions"})
    private Map<String, String> shortProductDescriptions = new HashMap<>();
    private List<Category> categories = new ArrayList<>();
    private List<Category> couponCategories = new ArrayList<>();

    public Map<String, Product> getProductMap() { return productMap; }
    /**
     * Each setter stores the given map as is, without copying it. Passing null makes the matching
     * getter return null afterwards.
     */
    public void setProductMap(Map<String, Product> productMap) { this.productMap = productMap; }
    public Map<String, Variant> getVariantMap() { return variantMap; }
    public void setVariantMap(Map<String, Variant> variantMap) { this.variantMap = variantMap; }
    public Map<String, Map<String, Topping>> getToppingMap() { return toppingMap; }
    public void setToppingMap(Map<String, Map<String, Topping>> toppingMap) { this.toppingMap = toppingMap; }
    public Map<String, Map<String, Side>> getSideMap() { return sideMap; }
    public void setSideMap(Map<String, Map<String, Side>> sideMap) { this.sideMap = sideMap; }
    public Map<String, Size> getSizeMap() { return sizeMap; }
    public void setSizeMap(Map<String, Size> sizeMap) { this.sizeMap = sizeMap; }
    public Map<String, Flavor> getFlavorMap() { return flavorMap; }
    public void setFlavorMap(Map<String, Flavor> flavorMap) { this.flavorMap = flavorMap; }
    public Map<String, Coupon> getCouponMap() { return couponMap; }
    public void setCouponMap(Map<String, Coupon> couponMap) { this.couponMap = couponMap; }
    public Map<String, Coupon> getVirtualCouponMap() { return virtualCouponMap; }
    public void setVirtualCouponMap(Map<String, Coupon> virtualCouponMap) { this.virtualCouponMap = virtualCouponMap; }
    public Map<String, CookingInstruction> getCookingInstructionMap() { return cookingInstructionMap; }
    public void setCookingInstructionMap(Map<String, CookingInstruction> cookingInstructionMap) { this.cookingInstructionMap = cookingInstructionMap; }
    public Map<String, CookingInstructionGroup> getCookingInstructionGroupMap() { return cookingInstructionGroupMap; }
    public void setCookingInstructionGroupMap(Map<String, CookingInstructionGroup> cookingInstructionGroupMap) { this.cookingInstructionGroupMap = cookingInstructionGroupMap; }
    public Map<String, String> getShortProductDescriptions() { return shortProductDescriptions; }
    public void setShortProductDescriptions(Map<String, String> shortProductDescriptions) { this.shortProductDescriptions = shortProductDescriptions; }
    public List<Category> getCategories() { return categories; }
    public void setCategories(List<Category> categories) { this.categories = categories; }
    public List<Category> getCouponCategories() { return couponCategories; }
    public void setCouponCategories(List<Category> couponCategories) { this.couponCategories = couponCategories; }
}
