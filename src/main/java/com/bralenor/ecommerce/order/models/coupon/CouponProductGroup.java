package com.bralenor.ecommerce.order.models.coupon;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class CouponProductGroup implements Serializable {
    @SerializedName("ProductCodes")
    private List<String> productCodes;
    @SerializedName("RequiredQty")
    private int requiredQty;
    @SerializedName("GroupCode")
    private String groupCode;

    public List<String> getProductCodes() { return productCodes; }
    public void setProductCodes(List<String> productCodes) { this.productCodes = productCodes; }
    public int getRequiredQty() { return requiredQty; }
    public void setRequiredQty(int requiredQty) { this.requiredQty = requiredQty; }
    public String getGroupCode() { return groupCode; }
    public void setGroupCode(String groupCode) { this.groupCode = groupCode; }
}
