/*
 * Holds one store's details: id, address and phone text, open and capability flags, distance
 * bounds, coordinates, hours text, and nested per-service maps. Gson reads each field from its
 * capitalized key or an alternate and writes it back under the capitalized name, so the id goes
 * out as StoreID. Booleans and doubles default to false and 0.0 when keys are missing, while
 * strings, maps and the ServiceHourDescription stay null.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class LocatorStore implements Serializable {
    /**
     * The JSON key StoreID lands in a field named id, and id or Id are accepted as alternates.
     */
    @SerializedName(value = "StoreID", alternate = {"id", "Id"})
    private String id;
    @SerializedName(value = "AddressDescription", alternate = {"addressDescription"})
    private String addressDescription;
    @SerializedName(value = "Phone", alternate = {"phone"})
    private String phone;
    /**
     * This flag and the next three read an Is-prefixed key and also accept the bare name in either
     * case, as open or Open does here. IsNEONow and IsSpanish below follow the same scheme.
     */
    @SerializedName(value = "IsOpen", alternate = {"open", "Open"})
    private boolean open;
    @SerializedName(value = "IsOnlineNow", alternate = {"onlineNow", "OnlineNow"})
    private boolean onlineNow;
    @SerializedName(value = "IsOnlineCapable", alternate = {"onlineCapable", "OnlineCapable"})
    private boolean onlineCapable;
    @SerializedName(value = "IsDeliveryStore", alternate = {"deliveryStore", "DeliveryStore"})
    private boolean deliveryStore;
    /**
     * Holds one Boolean per string key. For a key absent from the map, get returns null, which
     * throws if unboxed straight into a boolean.
     */
    @SerializedName(value = "ServiceIsOpen", alternate = {"serviceIsOpen"})
    private Map<String, Boolean> serviceIsOpen;
    /**
     * Both distance bounds are raw numbers from the JSON. A missing key yields 0.0, so a store
     * with no bounds reads as 0.0 to 0.0.
     */
    @SerializedName(value = "MinDistance", alternate = {"minDistance"})
    private double minDistance;
    @SerializedName(value = "MaxDistance", alternate = {"maxDistance"})
    private double maxDistance;
    /**
     * Unlike in Hotspot and DeliverToMeSpot, coordinates here are strings. A caller needing
     * numbers must parse them, for example with Double.parseDouble, which throws on null or
     * non-numeric text.
     */
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    private String latitude;
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    private String longitude;
    @SerializedName(value = "HoursDescription", alternate = {"hoursDescription"})
    private String hoursDescription;
    @SerializedName(value = "ServiceHoursDescription", alternate = {"serviceHoursDescription"})
    private ServiceHourDescription serviceHoursDescription;
    /**
     * Two levels of string keys end in an Integer count of minutes. Either level may lack a key,
     * so each lookup can return null.
     */
    @SerializedName(value = "ServiceMethodEstimatedWaitMinutes", alternate = {"serviceMethodEstimatedWaitMinutes"})
    private Map<String, Map<String, Integer>> serviceMethodEstimatedWaitMinutes;
    /**
     * The field name starts in lower case as nEONow, and isNEONow and setNEONow are its accessors.
     */
    @SerializedName(value = "IsNEONow", alternate = {"nEONow", "NEONow"})
    private boolean nEONow;
    @SerializedName(value = "IsSpanish", alternate = {"spanish", "Spanish"})
    private boolean spanish;
    @SerializedName(value = "LocationInfo", alternate = {"locationInfo"})
    private String locationInfo;
    /**
     * allowDeliveryOrders and allowCarryoutOrders have no Is prefix and only a camel-case
     * alternate. They are separate from the deliveryStore flag, and nothing here ties their values
     * together.
     */
    @SerializedName(value = "AllowDeliveryOrders", alternate = {"allowDeliveryOrders"})
    private boolean allowDeliveryOrders;
    @SerializedName(value = "AllowCarryoutOrders", alternate = {"allowCarryoutOrders"})
    private boolean allowCarryoutOrders;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAddressDescription() { return addressDescription; }
    public void setAddressDescription(String addressDescription) { this.addressDescription = addressDescription; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    public boolean isOnlineNow() { return onlineNow; }
    public void setOnlineNow(boolean onlineNow) { this.onlineNow = onlineNow; }
    public boolean isOnlineCapable() { return onlineCapable; }
    public void setOnlineCapable(boolean onlineCapable) { this.onlineCapable = onlineCapable; }
    public boolean isDeliveryStore() { return deliveryStore; }
    public void setDeliveryStore(boolean deliveryStore) { this.deliveryStore = deliveryStore; }
    public Map<String, Boolean> getServiceIsOpen() { return serviceIsOpen; }
    public void setServiceIsOpen(Map<String, Boolean> serviceIsOpen) { this.serviceIsOpen = serviceIsOpen; }
    public double getMinDistance() { return minDistance; }
    public void setMinDistance(double minDistance) { this.minDistance = minDistance; }
    public double getMaxDistance() { return maxDistance; }
    public void setMaxDistance(double maxDistance) { this.maxDistance = maxDistance; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getHoursDescription() { return hoursDescription; }
    public void setHoursDescription(String hoursDescription) { this.hoursDescription = hoursDescription; }
    public ServiceHourDescription getServiceHoursDescription() { return serviceHoursDescription; }
    public void setServiceHoursDescription(ServiceHourDescription serviceHoursDescription) { this.serviceHoursDescription = serviceHoursDescription; }
    public Map<String, Map<String, Integer>> getServiceMethodEstimatedWaitMinutes() { return serviceMethodEstimatedWaitMinutes; }
    public void setServiceMethodEstimatedWaitMinutes(Map<String, Map<String, Integer>> serviceMethodEstimatedWaitMinutes) { this.serviceMethodEstimatedWaitMinutes = serviceMethodEstimatedWaitMinutes; }
    public boolean isNEONow() { return nEONow; }
    public void setNEONow(boolean nEONow) { this.nEONow = nEONow; }
    public boolean isSpanish() { return spanish; }
    public void setSpanish(boolean spanish) { this.spanish = spanish; }
    public String getLocationInfo() { return locationInfo; }
    public void setLocationInfo(String locationInfo) { this.locationInfo = locationInfo; }
    public boolean isAllowDeliveryOrders() { return allowDeliveryOrders; }
    public void setAllowDeliveryOrders(boolean allowDeliveryOrders) { this.allowDeliveryOrders = allowDeliveryOrders; }
    public boolean isAllowCarryoutOrders() { return allowCarryoutOrders; }
    public void setAllowCarryoutOrders(boolean allowCarryoutOrders) { this.allowCarryoutOrders = allowCarryoutOrders; }
}
