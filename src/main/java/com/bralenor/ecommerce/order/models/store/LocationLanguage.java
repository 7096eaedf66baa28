package com.bralenor.ecommerce.order.models.store;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class LocationLanguage implements Serializable {
    @SerializedName(value = "CarsideParkingInstruction", alternate = {"carsideParkingInstruction"})
    private String carsideParkingInstruction;

    public String getCarsideParkingInstruction() { return carsideParkingInstruction; }
    public void setCarsideParkingInstruction(String carsideParkingInstruction) { this.carsideParkingInstruction = carsideParkingInstruction; }
}
