/*
 * Holds a coupon as Gson reads and writes it. Each annotated field accepts either its capitalised
 * key or its camel-case alternate when read, and is written under the capitalised key. The class
 * is Serializable, so its product groups and tags must be serializable too for a coupon to
 * serialize.
 */
package com.bralenor.ecommerce.order.models.coupon;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class Coupon implements Serializable {
    @SerializedName(value = "Code", alternate = {"code"})
    private String code;
    @SerializedName(value = "Name", alternate = {"name"})
    private String name;
    @SerializedName(value = "Description", alternate = {"description"})
    private String description;
    @SerializedName(value = "Price", alternate = {"price"})
    private String price;
    @SerializedName(value = "ImageCode", alternate = {"imageCode"})
    private String imageCode;
    @SerializedName(value = "PulseCode", alternate = {"pulseCode"})
    private String pulseCode;
    /**
     * A missing key leaves these booleans false.
     */
    @SerializedName(value = "Local", alternate = {"local"})
    private boolean local;
    @SerializedName(value = "Bundled", alternate = {"bundled"})
    private boolean bundled;
    /**
     * These two carry no annotation, so Gson reads and writes them under the field names
     * themselves.
     */
    private boolean doneEditing;
    private String couponCode;
    @SerializedName(value = "ProductGroups", alternate = {"productGroups"})
    private List<CouponProductGroup> productGroups = new ArrayList<>();
    @SerializedName(value = "Tags", alternate = {"tags"})
    private CouponTags tags;
    @SerializedName(value = "ExpirationDate", alternate = {"expirationDate"})
    private String expirationDate;
    // A virtual coupon's coupon codes (read by cart/CouponFromHomeBannerDelegate)
    @SerializedName(value = "Coupons", alternate = {"coupons"})
    private List<String> coupons = new ArrayList<>();

    public enum Category { OFFER_COUPON, LOYALTY_COUPON, NATIONAL_COUPON, LOCAL_COUPON }
    /**
     * Read only under "Category", with no camel-case alternate. Gson matches the constant names,
     * and a value matching none gives null.
     */
    @SerializedName("Category") private Category category;
    public Category getCategory() { return category; }
    public void setCategory(Category category) { this.category = category; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getImageCode() { return imageCode; }
    public void setImageCode(String imageCode) { this.imageCode = imageCode; }
    public String getPulseCode() { return pulseCode; }
    public void setPulseCode(String pulseCode) { this.pulseCode = pulseCode; }
    public boolean isLocal() { return local; }
    public void setLocal(boolean local) { this.local = local; }
    public boolean isBundled() { return bundled; }
    public void setBundled(boolean bundled) { this.bundled = bundled; }
    public boolean isDoneEditing() { return doneEditing; }
    public void setDoneEditing(boolean doneEditing) { this.doneEditing = doneEditing; }
    public String getCouponCode() { return couponCode; }
    public void setCouponCode(String couponCode) { this.couponCode = couponCode; }
    public List<CouponProductGroup> getProductGroups() { return productGroups; }
    public void setProductGroups(List<CouponProductGroup> productGroups) { this.productGroups = productGroups; }
    public CouponTags getTags() { return tags; }
    public void setTags(CouponTags tags) { this.tags = tags; }
    public String getExpirationDate() { return expirationDate; }
    public void setExpirationDate(String expirationDate) { this.expirationDate = expirationDate; }
    /**
     * There is no setter for coupons, and the returned list is the one the coupon holds, so
     * callers change the coupon by changing this list.
     */
    public List<String> getCoupons() { return coupons; }
}
