/*
 * Extends MenuItem with a default weight and the list of weights offered for a topping, which Gson
 * reads as floats.
 */
package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class Topping extends MenuItem {
    /**
     * A boxed Float, so an absent key gives null rather than 0, which lets callers tell a missing
     * weight from a zero weight.
     */
    @SerializedName(value = "DefaultWeight", alternate = {"defaultWeight"})
    private Float defaultWeight;
    /**
     * Empty when the key is absent.
     */
    @SerializedName(value = "OptionWeightAvailability", alternate = {"optionWeightAvailability"})
    private List<Float> optionWeightAvailability = new ArrayList<>();

    public Float getDefaultWeight() { return defaultWeight; }
    public void setDefaultWeight(Float defaultWeight) { this.defaultWeight = defaultWeight; }
    public List<Float> getOptionWeightAvailability() { return optionWeightAvailability; }
    public void setOptionWeightAvailability(List<Float> optionWeightAvailability) { this.optionWeightAvailability = optionWeightAvailability; }
}
