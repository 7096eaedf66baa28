package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

// Written from its callers in the app (missing from the first commit).
public class CashAppPayment extends Payment {
    @SerializedName(value = "GrantID", alternate = {"grantId", "GrantId"})
    private String grantId;
    @SerializedName(value = "CustomerID", alternate = {"customerId", "CustomerId"})
    private String customerId;

    public String getGrantId() { return grantId; }
    public void setGrantId(String grantId) { this.grantId = grantId; }
    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
}
