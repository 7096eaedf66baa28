/*
 * Pairs a name with an optional list of values, which Gson reads from "Name" and "Values" or their
 * camel-case forms.
 */
package com.bralenor.ecommerce.order.models.coupon;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class StringOrArray implements Serializable {
    @SerializedName(value = "Name", alternate = {"name"})
    private String name;
    @SerializedName(value = "Values", alternate = {"values"})
    private List<String> values;

    public StringOrArray() {}
    /**
     * Sets only the name, so values stays null until setValues is called and callers must check
     * for that.
     */
    public StringOrArray(String name) { this.name = name; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<String> getValues() { return values; }
    public void setValues(List<String> values) { this.values = values; }
}
