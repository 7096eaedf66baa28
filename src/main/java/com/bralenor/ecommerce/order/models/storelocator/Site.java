/*
 * Holds a site's id, name and owning region id as strings for Gson, using PascalCase keys on
 * output and the listed variants on input.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class Site implements Serializable {
    @SerializedName(value = "SiteID", alternate = {"siteId", "SiteId"})
    private String siteId;
    @SerializedName(value = "SiteName", alternate = {"siteName"})
    private String siteName;
    /**
     * A bare id, not a Region object: linking a site to its region means comparing this value with
     * Region.getRegionId().
     */
    @SerializedName(value = "RegionID", alternate = {"regionId", "RegionId"})
    private String regionId;

    public String getSiteId() { return siteId; }
    public void setSiteId(String siteId) { this.siteId = siteId; }
    public String getSiteName() { return siteName; }
    public void setSiteName(String siteName) { this.siteName = siteName; }
    public String getRegionId() { return regionId; }
    public void setRegionId(String regionId) { this.regionId = regionId; }
}
