/*
 * Carries a result status with two lists, hotspots and locator stores, mapped by Gson. The class
 * keeps the two lists independent, with no shared index or count between them.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class HotspotResultDTO implements Serializable {
    /**
     * An absent Status deserializes as 0.
     */
    @SerializedName(value = "Status", alternate = {"status"})
    private int status;
    /**
     * Each list is null when its key is missing, so callers check hotspots and stores separately.
     */
    @SerializedName(value = "Hotspots", alternate = {"hotspots"})
    private List<Hotspot> hotspots;
    @SerializedName(value = "Stores", alternate = {"stores"})
    private List<LocatorStore> stores;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public List<Hotspot> getHotspots() { return hotspots; }
    public void setHotspots(List<Hotspot> hotspots) { this.hotspots = hotspots; }
    public List<LocatorStore> getStores() { return stores; }
    public void setStores(List<LocatorStore> stores) { this.stores = stores; }
}
