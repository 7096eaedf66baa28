/*
 * Holds a store's hours in four service sections, each a map from a string key to a list of
 * WorkingHours entries. Gson fills the maps from JSON, and plain accessors read or replace them. A
 * section that is missing from the JSON stays null, so callers must check each map before reading
 * it.
 */
package com.bralenor.ecommerce.order.models.store;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class StoreServiceHours implements Serializable {
    /**
     * Gson writes the capitalized name and, when reading, also accepts the camel-case alternate.
     * If both appear in one object, the last one read wins, and the other three sections follow
     * the same pattern.
     */
    @SerializedName(value = "Carryout", alternate = {"carryout"})
    private Map<String, List<WorkingHours>> carryout;
    @SerializedName(value = "Delivery", alternate = {"delivery"})
    private Map<String, List<WorkingHours>> delivery;
    @SerializedName(value = "DriveUpCarryout", alternate = {"driveUpCarryout"})
    private Map<String, List<WorkingHours>> driveUpCarryout;
    @SerializedName(value = "DeliverToMe", alternate = {"deliverToMe"})
    private Map<String, List<WorkingHours>> deliverToMe;

    public Map<String, List<WorkingHours>> getCarryout() { return carryout; }
    public void setCarryout(Map<String, List<WorkingHours>> carryout) { this.carryout = carryout; }
    public Map<String, List<WorkingHours>> getDelivery() { return delivery; }
    public void setDelivery(Map<String, List<WorkingHours>> delivery) { this.delivery = delivery; }
    public Map<String, List<WorkingHours>> getDriveUpCarryout() { return driveUpCarryout; }
    public void setDriveUpCarryout(Map<String, List<WorkingHours>> driveUpCarryout) { this.driveUpCarryout = driveUpCarryout; }
    public Map<String, List<WorkingHours>> getDeliverToMe() { return deliverToMe; }
    public void setDeliverToMe(Map<String, List<WorkingHours>> deliverToMe) { this.deliverToMe = deliverToMe; }
}
