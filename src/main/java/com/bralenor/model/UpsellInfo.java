/*
 * Built empty with the no-arg constructor and filled through the setters; no field is computed or
 * checked here. writeToParcel writes the eleven strings and then the service type's name. The
 * Parcel constructor reads them back in the same order and turns the name into the enum with
 * valueOf.
 */
package com.bralenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralenor.upsell.UpsellUtil;

/**
 * One item offered by an upsell: the product variant (or the coupon) with the texts and prices the
 * upsell views show, and the upsell service that chose it. Parcelable so the upsell dialog can
 * hand the picked item back in its fragment result.
 */
public class UpsellInfo implements Parcelable {
    private String variantCode;
    private String productCode;
    private String productType;
    private String name;
    private String description;
    private String shortDescription;
    /**
     * Price and discount price are stored as given strings; nothing here parses them or compares
     * one with the other.
     */
    private String price;
    private String discountPrice;
    private String productNutrition;
    private String sideNutrition;
    private String couponId;
    /**
     * Starts as DEFAULT, so an object that never gets setType still parcels with a type.
     */
    private UpsellUtil.UpsellServiceType type = UpsellUtil.UpsellServiceType.DEFAULT;

    /**
     * Every field but type is null until its setter runs.
     */
    public UpsellInfo() {
    }

    /**
     * Field order must match writeToParcel exactly; an insertion on one side only shifts every
     * later field.
     */
    protected UpsellInfo(Parcel in) {
        variantCode = in.readString();
        productCode = in.readString();
        productType = in.readString();
        name = in.readString();
        description = in.readString();
        shortDescription = in.readString();
        price = in.readString();
        discountPrice = in.readString();
        productNutrition = in.readString();
        sideNutrition = in.readString();
        couponId = in.readString();
        // valueOf maps the name written by writeToParcel back to the same enum constant.
        type = UpsellUtil.UpsellServiceType.valueOf(in.readString());
    }

    public String getVariantCode() { return variantCode; }
    public void setVariantCode(String variantCode) { this.variantCode = variantCode; }
    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getShortDescription() { return shortDescription; }
    public void setShortDescription(String shortDescription) { this.shortDescription = shortDescription; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getDiscountPrice() { return discountPrice; }
    public void setDiscountPrice(String discountPrice) { this.discountPrice = discountPrice; }
    public String getProductNutrition() { return productNutrition; }
    public void setProductNutrition(String productNutrition) { this.productNutrition = productNutrition; }
    public String getSideNutrition() { return sideNutrition; }
    public void setSideNutrition(String sideNutrition) { this.sideNutrition = sideNutrition; }
    public String getCouponId() { return couponId; }
    public void setCouponId(String couponId) { this.couponId = couponId; }
    public UpsellUtil.UpsellServiceType getType() { return type; }
    /**
     * type must be non-null when the object is parceled, because writeToParcel calls name() on it
     * and would throw a NullPointerException.
     */
    public void setType(UpsellUtil.UpsellServiceType type) { this.type = type; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(variantCode);
        dest.writeString(productCode);
        dest.writeString(productType);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(shortDescription);
        dest.writeString(price);
        dest.writeString(discountPrice);
        dest.writeString(productNutrition);
        dest.writeString(sideNutrition);
        dest.writeString(couponId);
        // The enum goes by name as the last value, and the Parcel constructor reads it last too.
        dest.writeString(type.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<UpsellInfo> CREATOR = new Creator<UpsellInfo>() {
        @Override
        public UpsellInfo createFromParcel(Parcel in) {
            return new UpsellInfo(in);
        }

        @Override
        public UpsellInfo[] newArray(int size) {
            return new UpsellInfo[size];
        }
    };
}
