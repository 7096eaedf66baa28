/*
 * Describes an upsell category: a code, a maximum product count and a list of products with
 * priorities, read by Gson from PascalCase keys or their camelCase alternates.
 */
package com.bralenor.ecommerce.order.models.upsell;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class UpsellCategory implements Serializable {
    @SerializedName(value = "Code", alternate = {"code"})
    private String code;
    /**
     * An absent key reads as 0; nothing here trims products to this count.
     */
    @SerializedName(value = "MaxProductCount", alternate = {"maxProductCount"})
    private int maxProductCount;
    @SerializedName(value = "Products", alternate = {"products"})
    private List<Product> products;

    /**
     * Only getters, so its fields are filled by Gson's reflection; with no alternates only
     * "productCode" and "priority" match, and a missing priority reads as 0.
     */
    public static class Product implements Serializable { @SerializedName("productCode") private String productCode; @SerializedName("priority") private int priority; public String getProductCode() { return productCode; } public int getPriority() { return priority; } }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getMaxProductCount() { return maxProductCount; }
    public void setMaxProductCount(int maxProductCount) { this.maxProductCount = maxProductCount; }
    public List<Product> getProducts() { return products; }
    public void setProducts(List<Product> products) { this.products = products; }
}
