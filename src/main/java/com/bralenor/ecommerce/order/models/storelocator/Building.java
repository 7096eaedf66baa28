/*
 * Links a building to the store and site that serve it through four strings, which Gson maps from
 * either capitalized or camel-case JSON keys.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class Building implements Serializable {
    /**
     * This field reads BuildingID, buildingId and BuildingId, but output uses BuildingID only.
     * StoreID and SiteID below follow the same three-spelling pattern.
     */
    @SerializedName(value = "BuildingID", alternate = {"buildingId", "BuildingId"})
    private String buildingId;
    @SerializedName(value = "BuildingName", alternate = {"buildingName"})
    private String buildingName;
    @SerializedName(value = "StoreID", alternate = {"storeId", "StoreId"})
    private String storeId;
    @SerializedName(value = "SiteID", alternate = {"siteId", "SiteId"})
    private String siteId;

    public String getBuildingId() { return buildingId; }
    public void setBuildingId(String buildingId) { this.buildingId = buildingId; }
    public String getBuildingName() { return buildingName; }
    public void setBuildingName(String buildingName) { this.buildingName = buildingName; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getSiteId() { return siteId; }
    public void setSiteId(String siteId) { this.siteId = siteId; }
}
