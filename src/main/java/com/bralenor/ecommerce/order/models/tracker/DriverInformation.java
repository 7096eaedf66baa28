package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

// Written from its callers in the app (missing from the first commit).
public class DriverInformation implements Serializable {
    @SerializedName(value = "driverId", alternate = {"DriverId"})
    private String driverId;
    @SerializedName(value = "name", alternate = {"Name"})
    private String name;
    @SerializedName(value = "imageUrl", alternate = {"ImageUrl"})
    private String imageUrl;
    @SerializedName(value = "badges", alternate = {"Badges"})
    private List<String> badges;

    public String getDriverId() { return driverId; }
    public void setDriverId(String driverId) { this.driverId = driverId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public List<String> getBadges() { return badges; }
    public void setBadges(List<String> badges) { this.badges = badges; }
}
