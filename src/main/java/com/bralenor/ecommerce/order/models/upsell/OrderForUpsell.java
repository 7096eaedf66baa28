package com.bralenor.ecommerce.order.models.upsell;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class OrderForUpsell implements Serializable {
    @SerializedName("maxUpsellCount")
    private int maxUpsellCount;
    @SerializedName("upsellType")
    private String upsellType;
    @SerializedName("order")
    private Object order;

    public int getMaxUpsellCount() { return maxUpsellCount; }
    public void setMaxUpsellCount(int maxUpsellCount) { this.maxUpsellCount = maxUpsellCount; }
    public String getUpsellType() { return upsellType; }
    public void setUpsellType(String upsellType) { this.upsellType = upsellType; }
    public Object getOrder() { return order; }
    public void setOrder(Object order) { this.order = order; }
}
