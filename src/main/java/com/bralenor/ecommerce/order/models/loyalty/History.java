/*
 * Describes one entry of a loyalty point history, bound by Gson from keys such as "TransactionID"
 * or "transactionId" and written back under the capitalised names. It only carries values; nothing
 * here validates, parses or totals them.
 */
package com.bralenor.ecommerce.order.models.loyalty;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class History implements Serializable {
    @SerializedName(value = "TransactionID", alternate = {"transactionId", "TransactionId"})
    private String transactionId;
    @SerializedName(value = "TransactionDate", alternate = {"transactionDate"})
    private String transactionDate;
    /**
     * Points is a primitive int, so an absent or null key reads as 0. A JSON number with a
     * fraction, such as 12.5, or one outside the int range makes Gson throw instead of truncating
     * it.
     */
    @SerializedName(value = "Points", alternate = {"points"})
    private int points;
    @SerializedName(value = "Type", alternate = {"type"})
    private String type;
    @SerializedName(value = "OrderID", alternate = {"orderId", "OrderId"})
    private String orderId;
    /**
     * Left null when the key is absent, because no empty list is preset.
     */
    @SerializedName(value = "ActivityDetails", alternate = {"activityDetails"})
    private List<ActivityDetail> activityDetails;

    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    public String getTransactionDate() { return transactionDate; }
    public void setTransactionDate(String transactionDate) { this.transactionDate = transactionDate; }
    public int getPoints() { return points; }
    public void setPoints(int points) { this.points = points; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public List<ActivityDetail> getActivityDetails() { return activityDetails; }
    public void setActivityDetails(List<ActivityDetail> activityDetails) { this.activityDetails = activityDetails; }
}
