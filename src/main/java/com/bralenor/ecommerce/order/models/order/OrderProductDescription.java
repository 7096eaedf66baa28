/*
 * Holds one description entry of a product line as a portion code, a description and a value, all
 * strings mapped by Gson.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class OrderProductDescription implements Serializable {
    @SerializedName(value = "PortionCode", alternate = {"portionCode"})
    private String portionCode;
    @SerializedName(value = "Description", alternate = {"description"})
    private String description;
    @SerializedName(value = "Value", alternate = {"value"})
    private String value;

    /**
     * Declared explicitly because the copy constructor below would otherwise remove the default
     * constructor, which Gson uses when one is present.
     */
    public OrderProductDescription() {}

    /**
     * Copies the three strings. Strings are immutable, so the copy shares nothing that can change.
     */
    public OrderProductDescription(OrderProductDescription other) {
        this.portionCode = other.portionCode;
        this.description = other.description;
        this.value = other.value;
    }

    public String getPortionCode() { return portionCode; }
    public void setPortionCode(String portionCode) { this.portionCode = portionCode; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
