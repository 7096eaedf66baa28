package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;

// Written from its callers in the app (missing from the first commit).
public class Variant extends MenuItem {
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("SizeCode")
    private String sizeCode;
    @SerializedName("FlavorCode")
    private String flavorCode;
    @SerializedName("Price")
    private String price;

    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public String getSizeCode() { return sizeCode; }
    public void setSizeCode(String sizeCode) { this.sizeCode = sizeCode; }
    public String getFlavorCode() { return flavorCode; }
    public void setFlavorCode(String flavorCode) { this.flavorCode = flavorCode; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
