package com.bralenor.ecommerce.order.models.store;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class StoreProfile implements Serializable {
    @SerializedName("StoreID")
    private String storeId;
    @SerializedName("AddressDescription")
    private String addressDescription;
    @SerializedName("StreetName")
    private String streetName;
    @SerializedName("City")
    private String city;
    @SerializedName("Region")
    private String region;
    @SerializedName("PostalCode")
    private String postalCode;
    @SerializedName("Phone")
    private String phoneNumber;
    @SerializedName("BusinessDate")
    private String businessDate;
    @SerializedName("StoreAsOfTime")
    private String storeAsOfTime;
    @SerializedName("TimeZoneCode")
    private String timeZoneCode;
    @SerializedName("FutureOrderDelayInHours")
    private int futureOrderDelayInHours;
    @SerializedName("IsOpen")
    private boolean open;
    @SerializedName("IsOnlineNow")
    private boolean onlineNow;
    @SerializedName("IsDeliveryStore")
    private boolean deliveryStore;
    @SerializedName("IsNGSS")
    private boolean nGSS;
    @SerializedName("AllowCarryoutOrders")
    private boolean allowCarryoutOrders;
    @SerializedName("AllowDeliveryOrders")
    private boolean allowDeliveryOrders;
    @SerializedName("AllowPickupWindowOrders")
    private boolean allowPickupWindowOrders;
    @SerializedName("AllowPiePass")
    private boolean allowPiePass;
    @SerializedName("IsLobbyAccess")
    private boolean lobbyAccess;
    @SerializedName("AllowCarside")
    private boolean allowCarside;
    @SerializedName("AllowDriveThru")
    private boolean allowDriveThru;
    @SerializedName("AllowDuc")
    private boolean allowDuc;
    @SerializedName("IsLoyaltyStore")
    private Boolean loyaltyStore;
    private String serviceHourDescription;
    @SerializedName("ServiceIsOpen")
    private Map<String, Boolean> serviceIsOpen;
    @SerializedName("ServiceHours")
    private StoreServiceHours serviceHours;
    @SerializedName("Hours")
    private Map<String, List<WorkingHours>> hours;
    @SerializedName("Holidays")
    private Map<String, Map<String, List<WorkingHours>>> holidays;
    @SerializedName("ServiceMethodEstimatedWaitMinutes")
    private ServiceMethodEstimatedWaitMinutes serviceMethodEstimatedWaitMinutes;
    @SerializedName("MinimumDeliveryOrderAmount")
    private double minimumDeliveryOrderAmount;
    @SerializedName("DeliveryFee")
    private double deliveryFee;
    @SerializedName("TaxRate")
    private double taxRate;
    @SerializedName("AcceptablePaymentTypes")
    private List<String> acceptablePaymentTypes;
    @SerializedName("AcceptableCreditCards")
    private List<String> acceptableCreditCards;
    @SerializedName("StoreCoordinates")
    private StoreCoordinates storeCoordinates;
    @SerializedName("DriverTrackingSupportMode")
    private DriverTrackingSupportMode driverTrackingSupportMode;
    @SerializedName("LanguageTranslations")
    private Map<String, LocationLanguage> languageTranslations;
    @SerializedName("SaltWarningInfo")
    private Map<String, SaltWarningInfo> saltWarningInfo;
    @SerializedName("SugarWarningInfo")
    private Map<String, SugarWarningInfo> sugarWarningInfo;

    public static class ServiceMethodEstimatedWaitMinutes implements Serializable {
    @SerializedName("Delivery") private Map<String, Integer> delivery;
    @SerializedName("Carryout") private Map<String, Integer> carryout;
    public Map<String, Integer> getDelivery() { return delivery; } public void setDelivery(Map<String, Integer> v) { delivery = v; }
    public Map<String, Integer> getCarryout() { return carryout; } public void setCarryout(Map<String, Integer> v) { carryout = v; }
    }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getAddressDescription() { return addressDescription; }
    public void setAddressDescription(String addressDescription) { this.addressDescription = addressDescription; }
    public String getStreetName() { return streetName; }
    public void setStreetName(String streetName) { this.streetName = streetName; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getBusinessDate() { return businessDate; }
    public void setBusinessDate(String businessDate) { this.businessDate = businessDate; }
    public String getStoreAsOfTime() { return storeAsOfTime; }
    public void setStoreAsOfTime(String storeAsOfTime) { this.storeAsOfTime = storeAsOfTime; }
    public String getTimeZoneCode() { return timeZoneCode; }
    public void setTimeZoneCode(String timeZoneCode) { this.timeZoneCode = timeZoneCode; }
    public int getFutureOrderDelayInHours() { return futureOrderDelayInHours; }
    public void setFutureOrderDelayInHours(int futureOrderDelayInHours) { this.futureOrderDelayInHours = futureOrderDelayInHours; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
    public boolean isOnlineNow() { return onlineNow; }
    public void setOnlineNow(boolean onlineNow) { this.onlineNow = onlineNow; }
    public boolean isDeliveryStore() { return deliveryStore; }
    public void setDeliveryStore(boolean deliveryStore) { this.deliveryStore = deliveryStore; }
    public boolean isNGSS() { return nGSS; }
    public void setNGSS(boolean nGSS) { this.nGSS = nGSS; }
    public boolean isAllowCarryoutOrders() { return allowCarryoutOrders; }
    public void setAllowCarryoutOrders(boolean allowCarryoutOrders) { this.allowCarryoutOrders = allowCarryoutOrders; }
    public boolean isAllowDeliveryOrders() { return allowDeliveryOrders; }
    public void setAllowDeliveryOrders(boolean allowDeliveryOrders) { this.allowDeliveryOrders = allowDeliveryOrders; }
    public boolean isAllowPickupWindowOrders() { return allowPickupWindowOrders; }
    public void setAllowPickupWindowOrders(boolean allowPickupWindowOrders) { this.allowPickupWindowOrders = allowPickupWindowOrders; }
    public boolean isAllowPiePass() { return allowPiePass; }
    public void setAllowPiePass(boolean allowPiePass) { this.allowPiePass = allowPiePass; }
    public boolean isLobbyAccess() { return lobbyAccess; }
    public void setLobbyAccess(boolean lobbyAccess) { this.lobbyAccess = lobbyAccess; }
    public boolean isAllowCarside() { return allowCarside; }
    public void setAllowCarside(boolean allowCarside) { this.allowCarside = allowCarside; }
    public boolean isAllowDriveThru() { return allowDriveThru; }
    public void setAllowDriveThru(boolean allowDriveThru) { this.allowDriveThru = allowDriveThru; }
    public boolean isAllowDuc() { return allowDuc; }
    public void setAllowDuc(boolean allowDuc) { this.allowDuc = allowDuc; }
    public Boolean getLoyaltyStore() { return loyaltyStore; }
    public void setLoyaltyStore(Boolean loyaltyStore) { this.loyaltyStore = loyaltyStore; }
    public String getServiceHourDescription() { return serviceHourDescription; }
    public void setServiceHourDescription(String serviceHourDescription) { this.serviceHourDescription = serviceHourDescription; }
    public Map<String, Boolean> getServiceIsOpen() { return serviceIsOpen; }
    public void setServiceIsOpen(Map<String, Boolean> serviceIsOpen) { this.serviceIsOpen = serviceIsOpen; }
    public StoreServiceHours getServiceHours() { return serviceHours; }
    public void setServiceHours(StoreServiceHours serviceHours) { this.serviceHours = serviceHours; }
    public Map<String, List<WorkingHours>> getHours() { return hours; }
    public void setHours(Map<String, List<WorkingHours>> hours) { this.hours = hours; }
    public Map<String, Map<String, List<WorkingHours>>> getHolidays() { return holidays; }
    public void setHolidays(Map<String, Map<String, List<WorkingHours>>> holidays) { this.holidays = holidays; }
    public ServiceMethodEstimatedWaitMinutes getServiceMethodEstimatedWaitMinutes() { return serviceMethodEstimatedWaitMinutes; }
    public void setServiceMethodEstimatedWaitMinutes(ServiceMethodEstimatedWaitMinutes serviceMethodEstimatedWaitMinutes) { this.serviceMethodEstimatedWaitMinutes = serviceMethodEstimatedWaitMinutes; }
    public double getMinimumDeliveryOrderAmount() { return minimumDeliveryOrderAmount; }
    public void setMinimumDeliveryOrderAmount(double minimumDeliveryOrderAmount) { this.minimumDeliveryOrderAmount = minimumDeliveryOrderAmount; }
    public double getDeliveryFee() { return deliveryFee; }
    public void setDeliveryFee(double deliveryFee) { this.deliveryFee = deliveryFee; }
    public double getTaxRate() { return taxRate; }
    public void setTaxRate(double taxRate) { this.taxRate = taxRate; }
    public List<String> getAcceptablePaymentTypes() { return acceptablePaymentTypes; }
    public void setAcceptablePaymentTypes(List<String> acceptablePaymentTypes) { this.acceptablePaymentTypes = acceptablePaymentTypes; }
    public List<String> getAcceptableCreditCards() { return acceptableCreditCards; }
    public void setAcceptableCreditCards(List<String> acceptableCreditCards) { this.acceptableCreditCards = acceptableCreditCards; }
    public StoreCoordinates getStoreCoordinates() { return storeCoordinates; }
    public void setStoreCoordinates(StoreCoordinates storeCoordinates) { this.storeCoordinates = storeCoordinates; }
    public DriverTrackingSupportMode getDriverTrackingSupportMode() { return driverTrackingSupportMode; }
    public void setDriverTrackingSupportMode(DriverTrackingSupportMode driverTrackingSupportMode) { this.driverTrackingSupportMode = driverTrackingSupportMode; }
    public Map<String, LocationLanguage> getLanguageTranslations() { return languageTranslations; }
    public void setLanguageTranslations(Map<String, LocationLanguage> languageTranslations) { this.languageTranslations = languageTranslations; }
    public Map<String, SaltWarningInfo> getSaltWarningInfo() { return saltWarningInfo; }
    public void setSaltWarningInfo(Map<String, SaltWarningInfo> saltWarningInfo) { this.saltWarningInfo = saltWarningInfo; }
    public Map<String, SugarWarningInfo> getSugarWarningInfo() { return sugarWarningInfo; }
    public void setSugarWarningInfo(Map<String, SugarWarningInfo> sugarWarningInfo) { this.sugarWarningInfo = sugarWarningInfo; }
}
