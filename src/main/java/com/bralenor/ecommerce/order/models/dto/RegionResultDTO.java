/*
 * Gson-mapped response pairing an integer status with a list of Region entries. An absent status
 * reads as 0, and an absent Regions key leaves the list null.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.storelocator.Region;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class RegionResultDTO implements Serializable {
    @SerializedName(value = "Status", alternate = {"status"})
    private int status;
    /**
     * Accepted as "Regions" or "regions" and written as "Regions".
     */
    @SerializedName(value = "Regions", alternate = {"regions"})
    private List<Region> regions;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public List<Region> getRegions() { return regions; }
    public void setRegions(List<Region> regions) { this.regions = regions; }
}
