/*
 * Carries the tag block of a coupon as Gson-mapped fields: day and time windows, service-method
 * limits, minimum amounts, display flags and loyalty data. Each field accepts a capitalized or a
 * camel-case JSON key and is written under the capitalized one. The class applies none of these
 * rules itself, and amounts and limits stay as raw strings that callers must parse and check. Keys
 * missing from the JSON leave strings and lists null and booleans false.
 */
package com.bralenor.ecommerce.order.models.coupon;

import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class CouponTags implements Serializable {
    /**
     * Each entry is a StringOrArray, so a day can carry a name alone or a name with a list of
     * values. The list itself is null when the key is absent.
     */
    @SerializedName(value = "Days", alternate = {"days"})
    private List<StringOrArray> days;
    /**
     * Kept as a list of raw strings with the same shape as expiresAt. No format is checked here,
     * and nothing pairs the entries of the two lists.
     */
    @SerializedName(value = "EffectiveAt", alternate = {"effectiveAt"})
    private List<String> effectiveAt;
    @SerializedName(value = "ExpiresAt", alternate = {"expiresAt"})
    private List<String> expiresAt;
    /**
     * A single string, unlike the list-valued expiresAt, so both can be present at once and
     * callers choose which one to read.
     */
    @SerializedName(value = "ExpiresOn", alternate = {"expiresOn"})
    private String expiresOn;
    /**
     * One service method as a plain string, while validServiceMethods below holds typed
     * ServiceMethod values. Nothing here keeps the two in step.
     */
    @SerializedName(value = "ServiceMethod", alternate = {"serviceMethod"})
    private String serviceMethod;
    @SerializedName(value = "ValidServiceMethods", alternate = {"validServiceMethods"})
    private List<ServiceMethod> validServiceMethods;
    /**
     * Like every boolean in this class, this is false when the key is absent, so absence reads the
     * same as an explicit false.
     */
    @SerializedName(value = "NoFutureOrder", alternate = {"noFutureOrder"})
    private boolean noFutureOrder;
    @SerializedName(value = "Hidden", alternate = {"hidden"})
    private boolean hidden;
    @SerializedName(value = "FeastUpsell", alternate = {"feastUpsell"})
    private String feastUpsell;
    @SerializedName(value = "Local", alternate = {"local"})
    private boolean local;
    /**
     * Amounts are strings, not numbers. An absent key gives null, and a value such as "10.00" must
     * be parsed by the caller before any comparison.
     */
    @SerializedName(value = "MinimumOrderAmount", alternate = {"minimumOrderAmount"})
    private String minimumOrderAmount;
    @SerializedName(value = "MinimumCustomerAmount", alternate = {"minimumCustomerAmount"})
    private String minimumCustomerAmount;
    /**
     * The camel-case alternate keeps the lower-case "uI" prefix, which matches the field name
     * exactly.
     */
    @SerializedName(value = "UIminimumCustomerAmount", alternate = {"uIminimumCustomerAmount"})
    private String uIminimumCustomerAmount;
    @SerializedName(value = "Combine", alternate = {"combine"})
    private String combine;
    @SerializedName(value = "Promotion", alternate = {"promotion"})
    private String promotion;
    /**
     * Also a string, so a caller that needs a count must parse it and handle null.
     */
    @SerializedName(value = "LimitPerOrder", alternate = {"limitPerOrder"})
    private String limitPerOrder;
    @SerializedName(value = "CalorieText", alternate = {"calorieText"})
    private String calorieText;
    @SerializedName(value = "RestrictToppings", alternate = {"restrictToppings"})
    private String restrictToppings;
    @SerializedName(value = "NoProducts", alternate = {"noProducts"})
    private boolean noProducts;
    @SerializedName(value = "WaiveMinimumDeliveryAmount", alternate = {"waiveMinimumDeliveryAmount"})
    private boolean waiveMinimumDeliveryAmount;
    @SerializedName(value = "LoyaltyPoints", alternate = {"loyaltyPoints"})
    private String loyaltyPoints;

    public List<StringOrArray> getDays() { return days; }
    public void setDays(List<StringOrArray> days) { this.days = days; }
    public List<String> getEffectiveAt() { return effectiveAt; }
    public void setEffectiveAt(List<String> effectiveAt) { this.effectiveAt = effectiveAt; }
    public List<String> getExpiresAt() { return expiresAt; }
    public void setExpiresAt(List<String> expiresAt) { this.expiresAt = expiresAt; }
    public String getExpiresOn() { return expiresOn; }
    public void setExpiresOn(String expiresOn) { this.expiresOn = expiresOn; }
    public String getServiceMethod() { return serviceMethod; }
    public void setServiceMethod(String serviceMethod) { this.serviceMethod = serviceMethod; }
    public List<ServiceMethod> getValidServiceMethods() { return validServiceMethods; }
    public void setValidServiceMethods(List<ServiceMethod> validServiceMethods) { this.validServiceMethods = validServiceMethods; }
    public boolean isNoFutureOrder() { return noFutureOrder; }
    public void setNoFutureOrder(boolean noFutureOrder) { this.noFutureOrder = noFutureOrder; }
    /**
     * isHidden and getHidden return the same field, so either accessor style finds it.
     */
    public boolean isHidden() { return hidden; }
    public boolean getHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public String getFeastUpsell() { return feastUpsell; }
    public void setFeastUpsell(String feastUpsell) { this.feastUpsell = feastUpsell; }
    public boolean isLocal() { return local; }
    public void setLocal(boolean local) { this.local = local; }
    public String getMinimumOrderAmount() { return minimumOrderAmount; }
    public void setMinimumOrderAmount(String minimumOrderAmount) { this.minimumOrderAmount = minimumOrderAmount; }
    public String getMinimumCustomerAmount() { return minimumCustomerAmount; }
    public void setMinimumCustomerAmount(String minimumCustomerAmount) { this.minimumCustomerAmount = minimumCustomerAmount; }
    public String getUIminimumCustomerAmount() { return uIminimumCustomerAmount; }
    public void setUIminimumCustomerAmount(String uIminimumCustomerAmount) { this.uIminimumCustomerAmount = uIminimumCustomerAmount; }
    public String getCombine() { return combine; }
    public void setCombine(String combine) { this.combine = combine; }
    public String getPromotion() { return promotion; }
    public void setPromotion(String promotion) { this.promotion = promotion; }
    public String getLimitPerOrder() { return limitPerOrder; }
    public void setLimitPerOrder(String limitPerOrder) { this.limitPerOrder = limitPerOrder; }
    public String getCalorieText() { return calorieText; }
    public void setCalorieText(String calorieText) { this.calorieText = calorieText; }
    public String getRestrictToppings() { return restrictToppings; }
    public void setRestrictToppings(String restrictToppings) { this.restrictToppings = restrictToppings; }
    public boolean isNoProducts() { return noProducts; }
    public void setNoProducts(boolean noProducts) { this.noProducts = noProducts; }
    public boolean isWaiveMinimumDeliveryAmount() { return waiveMinimumDeliveryAmount; }
    public void setWaiveMinimumDeliveryAmount(boolean waiveMinimumDeliveryAmount) { this.waiveMinimumDeliveryAmount = waiveMinimumDeliveryAmount; }
    public String getLoyaltyPoints() { return loyaltyPoints; }
    public void setLoyaltyPoints(String loyaltyPoints) { this.loyaltyPoints = loyaltyPoints; }
}
