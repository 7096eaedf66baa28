package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class LocatorStore implements Serializable {
    @SerializedName("StoreID")
    private String id;
    @SerializedName("AddressDescription")
    private String addressDescription;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("IsOpen")
    private boolean open;
    @SerializedName("IsOnlineNow")
    private boolean onlineNow;
    @SerializedName("IsOnlineCapable")
    private boolean onlineCapable;
    @SerializedName("IsDeliveryStore")
    private boolean deliveryStore;
    @SerializedName("ServiceIsOpen")
    private Map<String, Boolean> serviceIsOpen;
    @SerializedName("MinDistance")
    private double minDistance;
    @SerializedName("MaxDistance")
    private double maxDistance;
    @SerializedName("Latitude")
    private String latitude;
    @SerializedName("Longitude")
    private String longitude;
    @SerializedName("HoursDescription")
    private String hoursDescription;
    @SerializedName("ServiceHoursDescription")
    private ServiceHourDescription serviceHoursDescription;
    @SerializedName("ServiceMethodEstimatedWaitMinutes")
    private Map<String, Map<String, Integer>> serviceMethodEstimatedWaitMinutes;
    @SerializedName("IsNEONow")
    private boolean nEONow;
    @SerializedName("IsSpanish")
    private boolean spanish;
    @SerializedName("LocationInfo")
    private String locationInfo;
    @SerializedName("AllowDeliveryOrders")
    private boolean allowDeliveryOrders;
    @SerializedName("AllowCarryoutOrders")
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
