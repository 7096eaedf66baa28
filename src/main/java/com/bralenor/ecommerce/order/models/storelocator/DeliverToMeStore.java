/*
 * Pairs one store's locator details, a LocatorStore, with the list of DeliverToMeSpot entries
 * listed under it.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class DeliverToMeStore implements Serializable {
    @SerializedName(value = "StoreID", alternate = {"storeId", "StoreId"})
    private String storeId;
    /**
     * storeId here is separate from the nested store's own id, and nothing in this class keeps the
     * two in step.
     */
    @SerializedName(value = "StoreInformation", alternate = {"storeInformation"})
    private LocatorStore storeInformation;
    /**
     * Stays null, not empty, when the JSON has no Spots key, so iterating it needs a null check.
     */
    @SerializedName(value = "Spots", alternate = {"spots"})
    private List<DeliverToMeSpot> spots;

    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public LocatorStore getStoreInformation() { return storeInformation; }
    public void setStoreInformation(LocatorStore storeInformation) { this.storeInformation = storeInformation; }
    public List<DeliverToMeSpot> getSpots() { return spots; }
    public void setSpots(List<DeliverToMeSpot> spots) { this.spots = spots; }
}
