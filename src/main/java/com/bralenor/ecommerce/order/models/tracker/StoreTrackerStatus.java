/*
 * Reports whether one store has tracking turned on, as Gson reads it from JSON.
 */
package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class StoreTrackerStatus implements Serializable {
    @SerializedName(value = "storeId", alternate = {"StoreId"})
    private String storeId;
    /**
     * A primitive, so a response without this key reads as false, the same as a store that has
     * tracking off.
     */
    @SerializedName(value = "trackerEnabled", alternate = {"TrackerEnabled"})
    private boolean trackerEnabled;

    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public boolean isTrackerEnabled() { return trackerEnabled; }
    public void setTrackerEnabled(boolean trackerEnabled) { this.trackerEnabled = trackerEnabled; }
}
