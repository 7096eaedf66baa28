/*
 * Describes one named drop-off spot: its ids, two display labels, numeric coordinates and a nested
 * DeliverToMeAddress. DeliverToMeStore holds a list of these. Gson fills the object from JSON, so
 * the address stays null unless an Address or address object is present.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class DeliverToMeSpot implements Serializable {
    /**
     * ID, id and Id are all read into this field, and PlaceID likewise accepts placeId and
     * PlaceId.
     */
    @SerializedName(value = "ID", alternate = {"id", "Id"})
    private String id;
    @SerializedName(value = "PlaceID", alternate = {"placeId", "PlaceId"})
    private String placeId;
    @SerializedName(value = "DisplayName", alternate = {"displayName"})
    private String displayName;
    @SerializedName(value = "Name", alternate = {"name"})
    private String name;
    /**
     * Coordinates are primitive doubles, so a spot whose JSON lacks them reads as 0.0 rather than
     * null. Callers cannot tell a missing value from a real zero.
     */
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    private double latitude;
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    private double longitude;
    @SerializedName(value = "Address", alternate = {"address"})
    private DeliverToMeAddress address;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPlaceId() { return placeId; }
    public void setPlaceId(String placeId) { this.placeId = placeId; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public DeliverToMeAddress getAddress() { return address; }
    public void setAddress(DeliverToMeAddress address) { this.address = address; }
}
