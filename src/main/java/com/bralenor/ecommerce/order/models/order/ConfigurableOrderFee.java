/*
 * Holds one extra fee on an order as a code, a description and an amount, read from and written to
 * JSON through Gson. Each field is written under its capitalized key and, when read, also accepts
 * the lower-case key.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class ConfigurableOrderFee implements Serializable {
    @SerializedName(value = "Code", alternate = {"code"})
    private String code;
    @SerializedName(value = "Description", alternate = {"description"})
    private String description;
    @SerializedName(value = "Amount", alternate = {"amount"})
    private double amount;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
}
