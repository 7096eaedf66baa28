/*
 * Carries a warning flag and its text. Because icon is a primitive boolean, a missing Icon key
 * reads as false, while a missing Message leaves message null.
 */
package com.bralenor.ecommerce.order.models.store;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class SugarWarningInfo implements Serializable {
    @SerializedName(value = "Icon", alternate = {"icon"})
    private boolean icon;
    @SerializedName(value = "Message", alternate = {"message"})
    private String message;

    public boolean isIcon() { return icon; }
    public void setIcon(boolean icon) { this.icon = icon; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
