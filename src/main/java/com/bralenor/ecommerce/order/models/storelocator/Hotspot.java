/*
 * Models a point tied to a store, with coordinates, distance, an open flag, a flat street address
 * and the owning store id, all mapped by Gson. Unlike DeliverToMeSpot, it keeps its address fields
 * directly on the object rather than in a nested address.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class Hotspot implements Serializable {
    @SerializedName(value = "ID", alternate = {"id", "Id"})
    private String id;
    @SerializedName(value = "Name", alternate = {"name"})
    private String name;
    @SerializedName(value = "Description", alternate = {"description"})
    private String description;
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    private double latitude;
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    private double longitude;
    /**
     * Distance holds only what the JSON sent. Nothing here computes it from the coordinates, and a
     * missing value reads as 0.0.
     */
    @SerializedName(value = "Distance", alternate = {"distance"})
    private double distance;
    /**
     * Here ServiceIsOpen is a single boolean, while LocatorStore maps the same key to a map of
     * booleans. One JSON shape for this key cannot feed both classes.
     */
    @SerializedName(value = "ServiceIsOpen", alternate = {"serviceIsOpen"})
    private boolean serviceIsOpen;
    @SerializedName(value = "Street", alternate = {"street"})
    private String street;
    @SerializedName(value = "City", alternate = {"city"})
    private String city;
    @SerializedName(value = "State", alternate = {"state"})
    private String state;
    @SerializedName(value = "ZipCode", alternate = {"zipCode"})
    private String zipCode;
    /**
     * Only StoreID and storeID are read here, not the storeId or StoreId spellings that Building
     * and DeliverToMeStore accept.
     */
    @SerializedName(value = "StoreID", alternate = {"storeID"})
    private String storeID;
    /**
     * Defaults to false when absent. This class only stores the flag and applies it to nothing,
     * including its own city and zipCode getters.
     */
    @SerializedName(value = "UseHotspotCityAndZipCode", alternate = {"useHotspotCityAndZipCode"})
    private boolean useHotspotCityAndZipCode;
    @SerializedName(value = "Type", alternate = {"type"})
    private String type;

    /**
     * getStoreId and getStoreID both use the storeID field, so a value set through either pair is
     * seen by both.
     */
    public String getStoreId() { return storeID; }
    public void setStoreId(String storeId) { this.storeID = storeId; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public boolean isServiceIsOpen() { return serviceIsOpen; }
    public void setServiceIsOpen(boolean serviceIsOpen) { this.serviceIsOpen = serviceIsOpen; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public String getStoreID() { return storeID; }
    public void setStoreID(String storeID) { this.storeID = storeID; }
    public boolean isUseHotspotCityAndZipCode() { return useHotspotCityAndZipCode; }
    public void setUseHotspotCityAndZipCode(boolean useHotspotCityAndZipCode) { this.useHotspotCityAndZipCode = useHotspotCityAndZipCode; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
