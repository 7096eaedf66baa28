/*
 * Maps a building lookup response: an integer status and the list of buildings. An absent status
 * reads as 0 and an absent list as null, so callers need to check both before iterating.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.storelocator.Building;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class BuildingResultDTO implements Serializable {
    @SerializedName(value = "Status", alternate = {"status"})
    private int status;
    @SerializedName(value = "Buildings", alternate = {"buildings"})
    private List<Building> buildings;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public List<Building> getBuildings() { return buildings; }
    public void setBuildings(List<Building> buildings) { this.buildings = buildings; }
}
