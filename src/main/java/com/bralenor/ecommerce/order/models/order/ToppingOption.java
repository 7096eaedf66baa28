/*
 * Describes one topping on an item: its code, and how much of it goes on which part as a list of
 * WeightDistribution entries, read and written through Gson under Code and WeightDistribution.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class ToppingOption implements Serializable {
    @SerializedName(value = "Code", alternate = {"code"})
    private String code;
    /**
     * Starts empty, so an option made in code, or read by Gson without this key, has a list ready
     * to add to.
     */
    @SerializedName(value = "WeightDistribution", alternate = {"weightDistribution"})
    private List<WeightDistribution> weightDistribution = new ArrayList<>();

    public ToppingOption() {}
    public ToppingOption(String code) { this.code = code; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<WeightDistribution> getWeightDistribution() { return weightDistribution; }
    public void setWeightDistribution(List<WeightDistribution> weightDistribution) { this.weightDistribution = weightDistribution; }
}
