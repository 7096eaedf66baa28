/*
 * Carries an order together with an upsell type string and an integer maximum count, for writing
 * to or reading from JSON with Gson.
 */
package com.bralenor.ecommerce.order.models.upsell;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class OrderForUpsell implements Serializable {
    @SerializedName(value = "maxUpsellCount", alternate = {"MaxUpsellCount"})
    private int maxUpsellCount;
    @SerializedName(value = "upsellType", alternate = {"UpsellType"})
    private String upsellType;
    /**
     * Declared as Object: Gson writes it by its runtime class, but reading it back yields generic
     * maps and lists, not an order class.
     */
    @SerializedName(value = "order", alternate = {"Order"})
    private Object order;

    public int getMaxUpsellCount() { return maxUpsellCount; }
    public void setMaxUpsellCount(int maxUpsellCount) { this.maxUpsellCount = maxUpsellCount; }
    public String getUpsellType() { return upsellType; }
    public void setUpsellType(String upsellType) { this.upsellType = upsellType; }
    public Object getOrder() { return order; }
    public void setOrder(Object order) { this.order = order; }
}
