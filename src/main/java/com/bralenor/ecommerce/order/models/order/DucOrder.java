/*
 * Carries a vehicle's color, make and model, an opt-in phone number, an order placement string and
 * whether to save the vehicle details, as a Gson-mapped bean that is also Java-serializable. Every
 * field pairs a capitalized JSON key with a lower-case alternate that is accepted when reading.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class DucOrder implements Serializable {
    @SerializedName(value = "Color", alternate = {"color"})
    private String color;
    @SerializedName(value = "Make", alternate = {"make"})
    private String make;
    @SerializedName(value = "Model", alternate = {"model"})
    private String model;
    @SerializedName(value = "OptInPhoneNumber", alternate = {"optInPhoneNumber"})
    private String optInPhoneNumber;
    @SerializedName(value = "OrderPlacement", alternate = {"orderPlacement"})
    private String orderPlacement;
    /**
     * This is a primitive, so an absent key leaves it false rather than null.
     */
    @SerializedName(value = "SaveVehicleInfo", alternate = {"saveVehicleInfo"})
    private boolean saveVehicleInfo;

    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getMake() { return make; }
    public void setMake(String make) { this.make = make; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getOptInPhoneNumber() { return optInPhoneNumber; }
    public void setOptInPhoneNumber(String optInPhoneNumber) { this.optInPhoneNumber = optInPhoneNumber; }
    public String getOrderPlacement() { return orderPlacement; }
    public void setOrderPlacement(String orderPlacement) { this.orderPlacement = orderPlacement; }
    /**
     * Two getters read this same field, so any change to how it is stored must keep both of them
     * returning the same value.
     */
    public boolean isSaveVehicleInfo() { return saveVehicleInfo; }
    public boolean getSaveVehicleInfo() { return saveVehicleInfo; }
    public void setSaveVehicleInfo(boolean saveVehicleInfo) { this.saveVehicleInfo = saveVehicleInfo; }
}
