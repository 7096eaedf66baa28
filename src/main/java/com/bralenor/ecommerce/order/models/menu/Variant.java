/*
 * Extends MenuItem with the product, size and flavor codes a variant carries, plus its price and
 * two cooking-instruction strings, all read by Gson from capitalised keys.
 */
package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;

// Written from its callers in the app (missing from the first commit).
public class Variant extends MenuItem {
    @SerializedName(value = "ProductCode", alternate = {"productCode"})
    private String productCode;
    @SerializedName(value = "SizeCode", alternate = {"sizeCode"})
    private String sizeCode;
    @SerializedName(value = "FlavorCode", alternate = {"flavorCode"})
    private String flavorCode;
    /**
     * Price is a String, so a JSON number 12.99 is stored as the text "12.99". Arithmetic needs it
     * parsed first, and an absent key leaves it null.
     */
    @SerializedName(value = "Price", alternate = {"price"})
    private String price;
    /**
     * The JSON "AllowedCookingInstructions" and "DefaultCookingInstructions" values land in fields
     * whose names end in String, and they stay as unsplit raw text. Their accessors keep that
     * suffix too.
     */
    @SerializedName(value = "AllowedCookingInstructions", alternate = {"allowedCookingInstructions"})
    private String allowedCookingInstructionsString;
    @SerializedName(value = "DefaultCookingInstructions", alternate = {"defaultCookingInstructions"})
    private String defaultCookingInstructionsString;

    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public String getSizeCode() { return sizeCode; }
    public void setSizeCode(String sizeCode) { this.sizeCode = sizeCode; }
    public String getFlavorCode() { return flavorCode; }
    public void setFlavorCode(String flavorCode) { this.flavorCode = flavorCode; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getAllowedCookingInstructionsString() { return allowedCookingInstructionsString; }
    public void setAllowedCookingInstructionsString(String value) { this.allowedCookingInstructionsString = value; }
    public String getDefaultCookingInstructionsString() { return defaultCookingInstructionsString; }
    public void setDefaultCookingInstructionsString(String value) { this.defaultCookingInstructionsString = value; }
}
