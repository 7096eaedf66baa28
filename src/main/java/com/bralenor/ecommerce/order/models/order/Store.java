/*
 * Holds a store as it comes inside an order payload, read and written with Gson. Each field has
 * one key it is written under, plus lower-case or unprefixed spellings it also accepts when read,
 * so both IsOpen and open fill the same flag. Store and its nested Address are plain data with
 * getters and setters and no checks. Both are Serializable, so the whole object graph can also go
 * through Java serialization. Primitive flags read as false when a payload leaves them out, while
 * strings, the address and the service map stay null.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class Store implements Serializable {
    /**
     * Written as StoreID; id and Id are accepted only when reading.
     */
    @SerializedName(value = "StoreID", alternate = {"id", "Id"})
    private String id;
    /**
     * Kept as the raw string sent, with no format checks.
     */
    @SerializedName(value = "Phone", alternate = {"phone"})
    private String phone;
    @SerializedName(value = "AddressDescription", alternate = {"addressDescription"})
    private String addressDescription;
    @SerializedName(value = "HoursDescription", alternate = {"hoursDescription"})
    private String hoursDescription;
    @SerializedName(value = "ServiceHoursDescription", alternate = {"serviceHoursDescription"})
    private String serviceHoursDescription;
    @SerializedName(value = "LocationInfo", alternate = {"locationInfo"})
    private String locationInfo;
    /**
     * This and the other boolean flags are primitives, so a missing key and an explicit false look
     * the same to callers.
     */
    @SerializedName(value = "IsDeliveryStore", alternate = {"deliveryStore", "DeliveryStore"})
    private boolean deliveryStore;
    @SerializedName(value = "IsOnlineCapable", alternate = {"onlineCapable", "OnlineCapable"})
    private boolean onlineCapable;
    @SerializedName(value = "IsOnlineNow", alternate = {"onlineNow", "OnlineNow"})
    private boolean onlineNow;
    @SerializedName(value = "IsNEONow", alternate = {"nEONow", "NEONow"})
    private boolean nEONow;
    @SerializedName(value = "IsSpanish", alternate = {"spanish", "Spanish"})
    private boolean spanish;
    @SerializedName(value = "AllowDeliveryOrders", alternate = {"allowDeliveryOrders"})
    private boolean allowDeliveryOrders;
    @SerializedName(value = "AllowCarryoutOrders", alternate = {"allowCarryoutOrders"})
    private boolean allowCarryoutOrders;
    @SerializedName(value = "IsOpen", alternate = {"open", "Open"})
    private boolean open;
    /**
     * Maps a key string to whether that service is open. The keys come straight from the payload
     * and are not checked against ServiceMethod, and the map is null when absent.
     */
    @SerializedName(value = "ServiceIsOpen", alternate = {"serviceIsOpen"})
    private Map<String, Boolean> serviceIsOpen;
    @SerializedName(value = "Address", alternate = {"address"})
    private Address address;

    /**
     * The store's address, read from and written to a nested Address object. Unlike Store's own
     * fields, these keys take no alternates, so lower-case keys such as city are not read.
     */
    public static class Address implements Serializable {
    @SerializedName("Street") private String street;
    @SerializedName("StreetNumber") private String streetNumber;
    @SerializedName("StreetName") private String streetName;
    @SerializedName("City") private String city;
    @SerializedName("Region") private String region;
    @SerializedName("PostalCode") private String postalCode;
    public String getStreet() { return street; } public void setStreet(String v) { street = v; }
    public String getStreetNumber() { return streetNumber; } public void setStreetNumber(String v) { streetNumber = v; }
    public String getStreetName() { return streetName; } public void setStreetName(String v) { streetName = v; }
    public String getCity() { return city; } public void setCity(String v) { city = v; }
    public String getRegion() { return region; } public void setRegion(String v) { region = v; }
    public String getPostalCode() { return postalCode; } public void setPostalCode(String v) { postalCode = v; }
    }
    /**
     * Getters and setters copy references without checks. getServiceIsOpen hands out the stored
     * map itself, so changes made through it show up in this Store.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAddressDescription() { return addressDescription; }
    public void setAddressDescription(String addressDescription) { this.addressDescription = addressDescription; }
    public String getHoursDescription() { return hoursDescription; }
    public void setHoursDescription(String hoursDescription) { this.hoursDescription = hoursDescription; }
    public String getServiceHoursDescription() { return serviceHoursDescription; }
    public void setServiceHoursDescription(String serviceHoursDescription) { this.serviceHoursDescription = serviceHoursDescription; }
    public String getLocationInfo() { return locationInfo; }
    public void setLocationInfo(String locationInfo) { this.locationInfo = locationInfo; }
    public boolean isDeliveryStore() { return deliveryStore; }
    public void setDeliveryStore(boolean deliveryStore) { this.deliveryStore = deliveryStore; }
    public boolean isOnlineCapable() { return onlineCapable; }
    public void setOnlineCapable(boolean onlineCapable) { this.onlineCapable = onlineCapable; }
    public boolean isOnlineNow() { return onlineNow; }
    public void setOnlineNow(boolean onlineNow) { this.onlineNow = onlineNow; }
    public boolean isNEONow() { return nEONow; }
    public void setNEONow(boolean nEONow) { this.nEONow = nEONow; }
    public boolean isSpanish() { return spanish; }
    public void setSpanish(boolean spanish) { this.spanish = spanish; }
    public boolean isAllowDeliveryOrders() { return allowDeliveryOrders; }
    public void setAllowDeliveryOrders(boolean allowDeliveryOrders) { this.allowDeliveryOrders = allowDeliveryOrders; }
    public boolean isAllowCarryoutOrders() { return allowCarryoutOrders; }
    public void setAllowCarryoutOrders(boolean allowCarryoutOrders) { this.allowCarryoutOrders = allowCarryoutOrders; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    public Map<String, Boolean> getServiceIsOpen() { return serviceIsOpen; }
    public void setServiceIsOpen(Map<String, Boolean> serviceIsOpen) { this.serviceIsOpen = serviceIsOpen; }
    public Address getAddress() { return address; }
    public void setAddress(Address address) { this.address = address; }
}
