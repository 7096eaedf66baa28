package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class Topping extends MenuItem {
    @SerializedName("DefaultWeight")
    private String defaultWeight;
    @SerializedName("OptionWeightAvailability")
    private List<Float> optionWeightAvailability = new ArrayList<>();

    public String getDefaultWeight() { return defaultWeight; }
    public void setDefaultWeight(String defaultWeight) { this.defaultWeight = defaultWeight; }
    public List<Float> getOptionWeightAvailability() { return optionWeightAvailability; }
    public void setOptionWeightAvailability(List<Float> optionWeightAvailability) { this.optionWeightAvailability = optionWeightAvailability; }
}
