/*
 * Pairs a customer id with that customer's list of History entries, each under a capitalised JSON
 * key with lowercase alternates. The list is null, not empty, when "History" is absent.
 */
package com.bralenor.ecommerce.order.models.loyalty;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class LoyaltyHistory implements Serializable {
    @SerializedName(value = "CustomerID", alternate = {"customerId", "CustomerId"})
    private String customerId;
    @SerializedName(value = "History", alternate = {"history"})
    private List<History> history;

    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public List<History> getHistory() { return history; }
    public void setHistory(List<History> history) { this.history = history; }
}
