package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class HistoricalProducts implements Serializable {
    /** The customer's past lines by product key, each as it was ordered (variant and options). */
    @SerializedName(value = "Products", alternate = {"products"})
    private Map<String, OrderProduct> products;
    /** The product keys, most often ordered first. */
    @SerializedName(value = "ProductFrequencies", alternate = {"productFrequencies"})
    private List<ProductFrequency> productFrequencies;

    public static class ProductFrequency implements Serializable {
        @SerializedName(value = "ProductKey", alternate = {"productKey"})
        private String productKey;
        @SerializedName(value = "Frequency", alternate = {"frequency"})
        private int frequency;

        public String getProductKey() { return productKey; }
        public void setProductKey(String productKey) { this.productKey = productKey; }
        public int getFrequency() { return frequency; }
        public void setFrequency(int frequency) { this.frequency = frequency; }
    }

    public Map<String, OrderProduct> getProducts() { return products; }
    public void setProducts(Map<String, OrderProduct> products) { this.products = products; }
    public List<ProductFrequency> getProductFrequencies() { return productFrequencies; }
    public void setProductFrequencies(List<ProductFrequency> productFrequencies) { this.productFrequencies = productFrequencies; }
}
