/*
 * One status entry made of four strings: code, field, pulse code and pulse text. It is held in the
 * statusItems lists of OrderDTO and PricePlaceOrderDTO, and Gson reads either capitalization of
 * each key and writes the capitalized one.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class StatusItem implements Serializable {
    /**
     * Code is a String here, not the int used by the DTOs' Status, so codes are compared as text.
     */
    @SerializedName(value = "Code", alternate = {"code"})
    private String code;
    /**
     * Each of the four fields is null when its key is missing, since nothing here sets a default.
     */
    @SerializedName(value = "Field", alternate = {"field"})
    private String field;
    @SerializedName(value = "PulseCode", alternate = {"pulseCode"})
    private String pulseCode;
    @SerializedName(value = "PulseText", alternate = {"pulseText"})
    private String pulseText;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getField() { return field; }
    public void setField(String field) { this.field = field; }
    public String getPulseCode() { return pulseCode; }
    public void setPulseCode(String pulseCode) { this.pulseCode = pulseCode; }
    public String getPulseText() { return pulseText; }
    public void setPulseText(String pulseText) { this.pulseText = pulseText; }
}
