package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class Vehicle implements Serializable {
    @SerializedName("Color")
    private String color;
    @SerializedName("Make")
    private String make;
    @SerializedName("Model")
    private String model;
    @SerializedName("PreferredLocation")
    private String preferredLocation;

    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getMake() { return make; }
    public void setMake(String make) { this.make = make; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getPreferredLocation() { return preferredLocation; }
    public void setPreferredLocation(String preferredLocation) { this.preferredLocation = preferredLocation; }
}
