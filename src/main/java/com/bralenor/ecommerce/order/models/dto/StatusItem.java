package com.bralenor.ecommerce.order.models.dto;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class StatusItem implements Serializable {
    @SerializedName("Code")
    private String code;
    @SerializedName("Field")
    private String field;
    @SerializedName("PulseCode")
    private String pulseCode;
    @SerializedName("PulseText")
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
