/*
 * Gson-mapped response pairing an integer status with a list of Site entries, in the same shape as
 * RegionResultDTO.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.storelocator.Site;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class SiteResultDTO implements Serializable {
    @SerializedName(value = "Status", alternate = {"status"})
    private int status;
    /**
     * Null rather than empty when the JSON has no Sites key, so callers check before looping.
     */
    @SerializedName(value = "Sites", alternate = {"sites"})
    private List<Site> sites;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public List<Site> getSites() { return sites; }
    public void setSites(List<Site> sites) { this.sites = sites; }
}
