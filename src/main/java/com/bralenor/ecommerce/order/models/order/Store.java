package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class Store implements Serializable {
    @SerializedName("StoreID")
    private String id;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("AddressDescription")
    private String addressDescription;
    @SerializedName("HoursDescription")
    private String hoursDescription;
    @SerializedName("ServiceHoursDescription")
    private String serviceHoursDescription;
    @SerializedName("LocationInfo")
    private String locationInfo;
    @SerializedName("IsDeliveryStore")
    private boolean deliveryStore;
    @SerializedName("IsOnlineCapable")
    private boolean onlineCapable;
    @SerializedName("IsOnlineNow")
    private boolean onlineNow;
    @SerializedName("IsNEONow")
    private boolean nEONow;
    @SerializedName("IsSpanish")
    private boolean spanish;
    @SerializedName("AllowDeliveryOrders")
    private boolean allowDeliveryOrders;
    @SerializedName("AllowCarryoutOrders")
    private boolean allowCarryoutOrders;
    @SerializedName("IsOpen")
    private boolean open;
    @SerializedName("ServiceIsOpen")
    private Map<String, Boolean> serviceIsOpen;
    @SerializedName("Address")
    private Address address;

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
