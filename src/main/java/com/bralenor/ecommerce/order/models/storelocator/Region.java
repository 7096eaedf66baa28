/*
 * Holds a region's id and name for Gson; writing uses the PascalCase keys, while reading also
 * accepts the listed alternates, and a key matching none of them leaves the field null.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class Region implements Serializable {
    /**
     * Both "RegionID" and "RegionId" are listed because Gson matches keys case-sensitively.
     */
    @SerializedName(value = "RegionID", alternate = {"regionId", "RegionId"})
    private String regionId;
    @SerializedName(value = "RegionName", alternate = {"regionName"})
    private String regionName;

    public String getRegionId() { return regionId; }
    public void setRegionId(String regionId) { this.regionId = regionId; }
    public String getRegionName() { return regionName; }
    public void setRegionName(String regionName) { this.regionName = regionName; }
}
