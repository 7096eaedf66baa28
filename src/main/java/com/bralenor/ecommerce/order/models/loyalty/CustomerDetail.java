/*
 * Loyalty customer entry made of a key and value pair plus a status and code, all strings, mapped
 * by Gson from either key capitalization.
 */
package com.bralenor.ecommerce.order.models.loyalty;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class CustomerDetail implements Serializable {
    @SerializedName(value = "Key", alternate = {"key"})
    private String key;
    @SerializedName(value = "Value", alternate = {"value"})
    private String value;
    /**
     * A String, unlike the int status of the result DTOs, so an absent key means null, not 0.
     */
    @SerializedName(value = "Status", alternate = {"status"})
    private String status;
    /**
     * Null when missing, and the setters store values unchanged.
     */
    @SerializedName(value = "Code", alternate = {"code"})
    private String code;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
