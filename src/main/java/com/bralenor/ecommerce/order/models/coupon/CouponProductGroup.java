/*
 * Holds one product group of a coupon as Gson reads it from JSON: the product codes the group
 * accepts, a target product code, a required quantity, a group code and a nested default item.
 * Each key is read under its capitalized name or the camel-case alternate, and is written back
 * under the capitalized name.
 */
package com.bralenor.ecommerce.order.models.coupon;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class CouponProductGroup implements Serializable {
    @SerializedName(value = "ProductCodes", alternate = {"productCodes"})
    private List<String> productCodes;
    @SerializedName(value = "TargetProductCode", alternate = {"targetProductCode"})
    private String targetProductCode;
    @SerializedName(value = "RequiredQty", alternate = {"requiredQty"})
    private int requiredQty;
    @SerializedName(value = "GroupCode", alternate = {"groupCode"})
    private String groupCode;
    /** The item the group offers by default: its category and size decide which built products the coupon bounds. */
    @SerializedName(value = "DefaultItem", alternate = {"defaultItem"})
    private DefaultItem defaultItem;

    /**
     * Declared static so Gson can create it without an enclosing group and so it serializes on its
     * own. It has getters only, so its two fields are set only through deserialization.
     */
    public static class DefaultItem implements Serializable {
        @SerializedName(value = "CategoryCode", alternate = {"categoryCode"})
        private String categoryCode;
        @SerializedName(value = "SizeCode", alternate = {"sizeCode"})
        private String sizeCode;

        public String getCategoryCode() { return categoryCode; }
        public String getSizeCode() { return sizeCode; }
    }

    public DefaultItem getDefaultItem() { return defaultItem; }

    public List<String> getProductCodes() { return productCodes; }
    public void setProductCodes(List<String> productCodes) { this.productCodes = productCodes; }
    public String getTargetProductCode() { return targetProductCode; }
    public void setTargetProductCode(String targetProductCode) { this.targetProductCode = targetProductCode; }
    public int getRequiredQty() { return requiredQty; }
    public void setRequiredQty(int requiredQty) { this.requiredQty = requiredQty; }
    public String getGroupCode() { return groupCode; }
    public void setGroupCode(String groupCode) { this.groupCode = groupCode; }
}
