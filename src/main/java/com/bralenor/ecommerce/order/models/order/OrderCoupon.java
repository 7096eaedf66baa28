/*
 * Represents one coupon applied to an order, with its numeric id, code, name, quantity, status,
 * status items and free-form tags, mapped to JSON by Gson.
 */
package com.bralenor.ecommerce.order.models.order;

import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class OrderCoupon implements Serializable {
    /**
     * Written as "ID" but read from "ID", "couponId" or "CouponId". Being an int, it stays 0 when
     * the key is missing.
     */
    @SerializedName(value = "ID", alternate = {"couponId", "CouponId"})
    private int couponId;
    @SerializedName(value = "Code", alternate = {"couponCode", "CouponCode"})
    private String couponCode;
    @SerializedName(value = "Name", alternate = {"name"})
    private String name;
    /**
     * Starts at 1, so a coupon read from JSON without a quantity key counts once. Gson runs the
     * implicit no-arg constructor, which keeps this default.
     */
    @SerializedName(value = "Qty", alternate = {"quantity", "Quantity"})
    private int quantity = 1;
    @SerializedName(value = "Status", alternate = {"status"})
    private int status;
    /**
     * The field name is singular, but the main JSON key is "StatusItems". It has no default, so it
     * is null when the key is absent.
     */
    @SerializedName(value = "StatusItems", alternate = {"statusItem", "StatusItem"})
    private List<StatusItem> statusItem;
    /**
     * Starts empty, so callers can read tags without a null check when the key is absent. Values
     * are typed Object, so they hold whatever Gson builds from the JSON.
     */
    @SerializedName(value = "Tags", alternate = {"tags"})
    private Map<String, Object> tags = new HashMap<>();

    public int getCouponId() { return couponId; }
    public void setCouponId(int couponId) { this.couponId = couponId; }
    public String getCouponCode() { return couponCode; }
    public void setCouponCode(String couponCode) { this.couponCode = couponCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public List<StatusItem> getStatusItem() { return statusItem; }
    public void setStatusItem(List<StatusItem> statusItem) { this.statusItem = statusItem; }
    public Map<String, Object> getTags() { return tags; }
    public void setTags(Map<String, Object> tags) { this.tags = tags; }
}
