package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class ConfigurableOrderFee implements Serializable {
    @SerializedName("Code")
    private String code;
    @SerializedName("Description")
    private String description;
    @SerializedName("Amount")
    private double amount;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
}
