/*
 * Holds the customer's car details as four free-text strings. Each is written under a capitalized
 * key and also read from its lower-case form; none is checked or required, so any may be null.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class Vehicle implements Serializable {
    @SerializedName(value = "Color", alternate = {"color"})
    private String color;
    @SerializedName(value = "Make", alternate = {"make"})
    private String make;
    @SerializedName(value = "Model", alternate = {"model"})
    private String model;
    /**
     * Plain text like the rest; nothing here limits it to a fixed set of values.
     */
    @SerializedName(value = "PreferredLocation", alternate = {"preferredLocation"})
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
