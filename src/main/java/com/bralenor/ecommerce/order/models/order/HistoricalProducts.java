package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class HistoricalProducts implements Serializable {
    @SerializedName(value = "Products", alternate = {"products"})
    private Map<String, HistoricalOrderProduct> products;
    @SerializedName(value = "ProductFrequencies", alternate = {"productFrequencies"})
    private Map<String, Integer> productFrequencies;

    public static class HistoricalOrderProduct implements Serializable { @SerializedName("VariantCode") public String variantCode; @SerializedName("Options") public Map<String, Object> options; public String getVariantCode() { return variantCode; } public Map<String, Object> getOptions() { return options; } }
    public Map<String, HistoricalOrderProduct> getProducts() { return products; }
    public void setProducts(Map<String, HistoricalOrderProduct> products) { this.products = products; }
    public Map<String, Integer> getProductFrequencies() { return productFrequencies; }
    public void setProductFrequencies(Map<String, Integer> productFrequencies) { this.productFrequencies = productFrequencies; }
}
