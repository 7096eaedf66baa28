/*
 * Holds a store's full profile as read from a JSON payload with Gson: address, opening state,
 * allowed service methods, payment rules, wait estimates, hours and display text. Each of its own
 * fields is written under one capitalized key and also accepted under lower-case or unprefixed
 * spellings. Apart from getCreditCardTypes, which turns the AcceptableCreditCards names into
 * CreditCardType constants, and WaitMinutes.getAverageWaitMinutes, the class only stores and
 * returns values without checks. Primitive fields read as false or 0 when their key is missing,
 * while objects, arrays, lists and maps stay null.
 */
package com.bralenor.ecommerce.order.models.store;

import com.bralenor.ecommerce.order.models.payment.CreditCardType;
import com.bralenor.ecommerce.order.models.payment.MarketPaymentType;
import com.bralenor.ecommerce.order.models.payment.PaymentType;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Written from its callers in the app (missing from the first commit).
public class StoreProfile implements Serializable {
    /**
     * Written as StoreID; storeId and StoreId are read as well.
     */
    @SerializedName(value = "StoreID", alternate = {"storeId", "StoreId"})
    private String storeId;
    @SerializedName(value = "AddressDescription", alternate = {"addressDescription"})
    private String addressDescription;
    @SerializedName(value = "StreetName", alternate = {"streetName"})
    private String streetName;
    @SerializedName(value = "City", alternate = {"city"})
    private String city;
    @SerializedName(value = "Region", alternate = {"region"})
    private String region;
    @SerializedName(value = "PostalCode", alternate = {"postalCode"})
    private String postalCode;
    /**
     * Read from Phone as well as phoneNumber and written back as Phone, so the field name and the
     * key differ.
     */
    @SerializedName(value = "Phone", alternate = {"phoneNumber", "PhoneNumber"})
    private String phoneNumber;
    /**
     * BusinessDate, StoreAsOfTime and TimeZoneCode are kept as the raw strings sent, with no
     * parsing or time-zone handling here.
     */
    @SerializedName(value = "BusinessDate", alternate = {"businessDate"})
    private String businessDate;
    @SerializedName(value = "StoreAsOfTime", alternate = {"storeAsOfTime"})
    private String storeAsOfTime;
    @SerializedName(value = "TimeZoneCode", alternate = {"timeZoneCode"})
    private String timeZoneCode;
    /**
     * A whole number of hours that reads as 0 when absent, which callers cannot tell apart from an
     * explicit 0.
     */
    @SerializedName(value = "FutureOrderDelayInHours", alternate = {"futureOrderDelayInHours"})
    private int futureOrderDelayInHours;
    /**
     * This and the other primitive boolean flags below read as false when the payload omits them,
     * so a missing AllowCarside looks just like a store that forbids carside.
     */
    @SerializedName(value = "IsOpen", alternate = {"open", "Open"})
    private boolean open;
    @SerializedName(value = "IsOnlineNow", alternate = {"onlineNow", "OnlineNow"})
    private boolean onlineNow;
    @SerializedName(value = "IsDeliveryStore", alternate = {"deliveryStore", "DeliveryStore"})
    private boolean deliveryStore;
    @SerializedName(value = "IsNGSS", alternate = {"nGSS", "NGSS"})
    private boolean nGSS;
    /**
     * AllowCarryoutOrders and AllowDeliveryOrders are stored apart from IsDeliveryStore; this
     * class derives none of them from another.
     */
    @SerializedName(value = "AllowCarryoutOrders", alternate = {"allowCarryoutOrders"})
    private boolean allowCarryoutOrders;
    @SerializedName(value = "AllowDeliveryOrders", alternate = {"allowDeliveryOrders"})
    private boolean allowDeliveryOrders;
    @SerializedName(value = "AllowPickupWindowOrders", alternate = {"allowPickupWindowOrders"})
    private boolean allowPickupWindowOrders;
    @SerializedName(value = "AllowPiePass", alternate = {"allowPiePass"})
    private boolean allowPiePass;
    @SerializedName(value = "IsLobbyAccess", alternate = {"lobbyAccess", "LobbyAccess"})
    private boolean lobbyAccess;
    @SerializedName(value = "AllowCarside", alternate = {"allowCarside"})
    private boolean allowCarside;
    @SerializedName(value = "AllowDriveThru", alternate = {"allowDriveThru"})
    private boolean allowDriveThru;
    @SerializedName(value = "AllowDuc", alternate = {"allowDuc"})
    private boolean allowDuc;
    @SerializedName(value = "SaltWarningEnabled", alternate = {"saltWarningEnabled"})
    private boolean saltWarningEnabled;
    @SerializedName(value = "SugarWarningEnabled", alternate = {"sugarWarningEnabled"})
    private boolean sugarWarningEnabled;
    /**
     * A double that reads as 0 when absent. Nothing here treats 0 as no limit, so that meaning is
     * up to the caller.
     */
    @SerializedName(value = "CashLimit", alternate = {"cashLimit"})
    private double cashLimit;
    /**
     * Both contactless settings are kept as strings, not booleans, so whatever values the payload
     * uses pass through unchanged.
     */
    @SerializedName(value = "ContactlessCarryout", alternate = {"contactlessCarryout"})
    private String contactlessCarryout;
    @SerializedName(value = "ContactlessDelivery", alternate = {"contactlessDelivery"})
    private String contactlessDelivery;
    /**
     * These wait estimates are strings, separate from the structured Min and Max pairs in
     * ServiceMethodEstimatedWaitMinutes below; nothing keeps the two in step.
     */
    @SerializedName(value = "EstimatedCarryoutWaitMinutes", alternate = {"estimatedCarryoutWaitMinutes"})
    private String estimatedCarryoutWaitMinutes;
    @SerializedName(value = "EstimatedDeliveryWaitMinutes", alternate = {"estimatedDeliveryWaitMinutes"})
    private String estimatedDeliveryWaitMinutes;
    @SerializedName(value = "AllowDcdgPuw", alternate = {"allowDcdgPuw"})
    private boolean allowDcdgPuw;
    @SerializedName(value = "IsDriverSafetyEnabled", alternate = {"driverSafetyEnabled", "DriverSafetyEnabled"})
    private boolean driverSafetyEnabled;
    @SerializedName(value = "IsRequireMaskInStore", alternate = {"requireMaskInStore", "RequireMaskInStore"})
    private boolean requireMaskInStore;
    @SerializedName(value = "IsSingleUsePlastic", alternate = {"singleUsePlastic", "SingleUsePlastic"})
    private boolean singleUsePlastic;
    /**
     * An array of per-type enablement records, each holding its payment type as text.
     */
    @SerializedName(value = "MarketPaymentTypes", alternate = {"marketPaymentTypes"})
    private MarketPaymentType[] marketPaymentTypes;
    @SerializedName(value = "SocialReviewLinks", alternate = {"socialReviewLinks"})
    private Map<String, String> socialReviewLinks;
    /**
     * Both lists hold plain strings; tip payment types are not turned into PaymentType constants
     * here.
     */
    @SerializedName(value = "TipPaymentTypes", alternate = {"tipPaymentTypes"})
    private List<String> tipPaymentTypes;
    @SerializedName(value = "UpSellCouponProducts", alternate = {"upSellCouponProducts"})
    private List<String> upSellCouponProducts;
    /**
     * A boxed Boolean, unlike the other flags, so null marks a payload that did not say whether
     * the store is a loyalty store.
     */
    @SerializedName(value = "IsLoyaltyStore", alternate = {"loyaltyStore", "LoyaltyStore"})
    private Boolean loyaltyStore;
    /**
     * The field is named serviceHourDescription but the key is ServiceHoursDescription, the same
     * key Store uses. Here it is a map of string to string rather than a single string.
     */
    @SerializedName(value = "ServiceHoursDescription", alternate = {"serviceHoursDescription"})
    private Map<String, String> serviceHourDescription;
    /**
     * Maps a key string to whether that service is open now; keys are not checked against
     * ServiceMethod.
     */
    @SerializedName(value = "ServiceIsOpen", alternate = {"serviceIsOpen"})
    private Map<String, Boolean> serviceIsOpen;
    @SerializedName(value = "ServiceHours", alternate = {"serviceHours"})
    private StoreServiceHours serviceHours;
    /**
     * Each key maps to a list of WorkingHours, so one key can carry several spans.
     */
    @SerializedName(value = "Hours", alternate = {"hours"})
    private Map<String, List<WorkingHours>> hours;
    /**
     * One level deeper than hours: each outer key maps to a map shaped like hours.
     */
    @SerializedName(value = "Holidays", alternate = {"holidays"})
    private Map<String, Map<String, List<WorkingHours>>> holidays;
    /**
     * Structured wait ranges per service method; only the Delivery and Carryout entries are read.
     */
    @SerializedName(value = "ServiceMethodEstimatedWaitMinutes", alternate = {"serviceMethodEstimatedWaitMinutes"})
    private ServiceMethodEstimatedWaitMinutes serviceMethodEstimatedWaitMinutes;
    /**
     * Minimum order, delivery fee and tax rate are doubles straight from the payload, 0 when
     * absent. No rounding or currency handling happens here.
     */
    @SerializedName(value = "MinimumDeliveryOrderAmount", alternate = {"minimumDeliveryOrderAmount"})
    private double minimumDeliveryOrderAmount;
    @SerializedName(value = "DeliveryFee", alternate = {"deliveryFee"})
    private double deliveryFee;
    @SerializedName(value = "TaxRate", alternate = {"taxRate"})
    private double taxRate;
    @SerializedName(value = "AcceptablePaymentTypes", alternate = {"acceptablePaymentTypes"})
    private PaymentType[] acceptablePaymentTypes;
    /**
     * Card brands as free text; getCreditCardTypes maps them to CreditCardType.
     */
    @SerializedName(value = "AcceptableCreditCards", alternate = {"acceptableCreditCards"})
    private List<String> acceptableCreditCards;
    /**
     * Coordinates stay as strings inside StoreCoordinates.
     */
    @SerializedName(value = "StoreCoordinates", alternate = {"storeCoordinates"})
    private StoreCoordinates storeCoordinates;
    /**
     * Read through Gson's enum handling, so only the constant names NONE, NOLO_VISIBLE,
     * NOLO_HIDDEN and VISIBLE are matched; an unknown value leaves the field null.
     */
    @SerializedName(value = "DriverTrackingSupportMode", alternate = {"driverTrackingSupportMode"})
    private DriverTrackingSupportMode driverTrackingSupportMode;
    /**
     * Per-language display text, read for en, fr and es only.
     */
    @SerializedName(value = "LanguageTranslations", alternate = {"languageTranslations"})
    private LanguageTranslations languageTranslations;
    /**
     * Salt and sugar warning details are objects separate from their enabled flags above. A flag
     * can be true while the details are null, and the reverse.
     */
    @SerializedName(value = "SaltWarningInfo", alternate = {"saltWarningInfo"})
    private SaltWarningInfo saltWarningInfo;
    @SerializedName(value = "SugarWarningInfo", alternate = {"sugarWarningInfo"})
    private SugarWarningInfo sugarWarningInfo;

    /** The card brands of AcceptableCreditCards ("Visa", "AmericanExpress"…); unknown names are left out. */
    public CreditCardType[] getCreditCardTypes() {
    // Collects matches in the order the names appear in acceptableCreditCards. A null list gives
    // an empty array, never null.
    List<CreditCardType> types = new ArrayList<>();
    if (acceptableCreditCards != null) {
    // Each name is tried against every brand. A name listed twice is added twice, since nothing
    // removes duplicates.
    for (String card : acceptableCreditCards) {
    for (CreditCardType type : CreditCardType.values()) {
    // Strips every character that is not an ASCII letter, so spaces, hyphens and digits do not
    // block a match: Diners-Club becomes DinersClub. A null entry is handled without throwing and
    // matches no brand.
    String plain = card == null ? "" : card.replaceAll("[^A-Za-z]", "");
    // A brand matches if the name equals, ignoring case, either its constant name with underscores
    // removed or its display name with non-letters removed. American Express becomes
    // AmericanExpress, which equals AMERICANEXPRESS from AMERICAN_EXPRESS; Master Card becomes
    // MasterCard, which equals MASTERCARD. UNKNOWN is never added, even for an entry spelled
    // Unknown.
    if (type != CreditCardType.UNKNOWN && (type.name().replace("_", "").equalsIgnoreCase(plain)
    || type.getDisplayName().replaceAll("[^A-Za-z]", "").equalsIgnoreCase(plain))) {
    types.add(type);
    }
    }
    }
    }
    // Builds a fresh array on each call, so callers may change the result without touching this
    // profile.
    return types.toArray(new CreditCardType[0]);
    }
    /**
     * Holds display text per language, with each of en, fr and es read from its lower-case or
     * capitalized key. Any language missing from the payload stays null.
     */
    public static class LanguageTranslations implements Serializable { @SerializedName(value = "en", alternate = {"En"}) private LocationLanguage en; @SerializedName(value = "fr", alternate = {"Fr"}) private LocationLanguage fr; @SerializedName(value = "es", alternate = {"Es"}) private LocationLanguage es; public LocationLanguage getEn() { return en; } public void setEn(LocationLanguage v) { en = v; } public LocationLanguage getFr() { return fr; } public void setFr(LocationLanguage v) { fr = v; } public LocationLanguage getEs() { return es; } public void setEs(LocationLanguage v) { es = v; } }
    /**
     * Wait ranges keyed exactly Delivery and Carryout, with no alternate spellings. Lower-case
     * keys are not read, and other service methods have no entry.
     */
    public static class ServiceMethodEstimatedWaitMinutes implements Serializable {
    @SerializedName("Delivery") private WaitMinutes delivery;
    @SerializedName("Carryout") private WaitMinutes carryout;
    public WaitMinutes getDelivery() { return delivery; } public void setDelivery(WaitMinutes v) { delivery = v; }
    public WaitMinutes getCarryout() { return carryout; } public void setCarryout(WaitMinutes v) { carryout = v; }
    }
    /** A service method's estimated wait, {"Min": 20, "Max": 30}; the app shows and compares the average. */
    public static class WaitMinutes implements Serializable {
    /**
     * Plain ints, 0 when absent; nothing checks that min is at most max.
     */
    @SerializedName(value = "Min", alternate = {"min"}) private int min;
    @SerializedName(value = "Max", alternate = {"max"}) private int max;
    public int getMin() { return min; } public void setMin(int v) { min = v; }
    public int getMax() { return max; } public void setMax(int v) { max = v; }
    /**
     * Integer division truncates: Min 20 and Max 30 give 25, and Min 20 and Max 31 give 51 / 2 =
     * 25 as well. A range missing both keys gives 0.
     */
    public int getAverageWaitMinutes() { return (min + max) / 2; }
    }
    /**
     * The accessors below copy references with no checks or defensive copies. Arrays, lists and
     * maps come back as the stored objects, possibly null.
     */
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
    /**
     * Reflects IsOpen as last read; this class never recomputes it from the hours maps.
     */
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
    public boolean isSaltWarningEnabled() { return saltWarningEnabled; }
    public void setSaltWarningEnabled(boolean saltWarningEnabled) { this.saltWarningEnabled = saltWarningEnabled; }
    public boolean isSugarWarningEnabled() { return sugarWarningEnabled; }
    public void setSugarWarningEnabled(boolean sugarWarningEnabled) { this.sugarWarningEnabled = sugarWarningEnabled; }
    public double getCashLimit() { return cashLimit; }
    public void setCashLimit(double cashLimit) { this.cashLimit = cashLimit; }
    public String getContactlessCarryout() { return contactlessCarryout; }
    public void setContactlessCarryout(String contactlessCarryout) { this.contactlessCarryout = contactlessCarryout; }
    public String getContactlessDelivery() { return contactlessDelivery; }
    public void setContactlessDelivery(String contactlessDelivery) { this.contactlessDelivery = contactlessDelivery; }
    public String getEstimatedCarryoutWaitMinutes() { return estimatedCarryoutWaitMinutes; }
    public void setEstimatedCarryoutWaitMinutes(String estimatedCarryoutWaitMinutes) { this.estimatedCarryoutWaitMinutes = estimatedCarryoutWaitMinutes; }
    public String getEstimatedDeliveryWaitMinutes() { return estimatedDeliveryWaitMinutes; }
    public void setEstimatedDeliveryWaitMinutes(String estimatedDeliveryWaitMinutes) { this.estimatedDeliveryWaitMinutes = estimatedDeliveryWaitMinutes; }
    public boolean isAllowDcdgPuw() { return allowDcdgPuw; }
    public void setAllowDcdgPuw(boolean allowDcdgPuw) { this.allowDcdgPuw = allowDcdgPuw; }
    public boolean isDriverSafetyEnabled() { return driverSafetyEnabled; }
    public void setDriverSafetyEnabled(boolean driverSafetyEnabled) { this.driverSafetyEnabled = driverSafetyEnabled; }
    public boolean isRequireMaskInStore() { return requireMaskInStore; }
    public void setRequireMaskInStore(boolean requireMaskInStore) { this.requireMaskInStore = requireMaskInStore; }
    public boolean isSingleUsePlastic() { return singleUsePlastic; }
    public void setSingleUsePlastic(boolean singleUsePlastic) { this.singleUsePlastic = singleUsePlastic; }
    public MarketPaymentType[] getMarketPaymentTypes() { return marketPaymentTypes; }
    public void setMarketPaymentTypes(MarketPaymentType[] marketPaymentTypes) { this.marketPaymentTypes = marketPaymentTypes; }
    public Map<String, String> getSocialReviewLinks() { return socialReviewLinks; }
    public void setSocialReviewLinks(Map<String, String> socialReviewLinks) { this.socialReviewLinks = socialReviewLinks; }
    public List<String> getTipPaymentTypes() { return tipPaymentTypes; }
    public void setTipPaymentTypes(List<String> tipPaymentTypes) { this.tipPaymentTypes = tipPaymentTypes; }
    public List<String> getUpSellCouponProducts() { return upSellCouponProducts; }
    public void setUpSellCouponProducts(List<String> upSellCouponProducts) { this.upSellCouponProducts = upSellCouponProducts; }
    /**
     * May return null when the payload had no IsLoyaltyStore, so unboxing it straight into a
     * boolean would throw.
     */
    public Boolean getLoyaltyStore() { return loyaltyStore; }
    public void setLoyaltyStore(Boolean loyaltyStore) { this.loyaltyStore = loyaltyStore; }
    public Map<String, String> getServiceHourDescription() { return serviceHourDescription; }
    public void setServiceHourDescription(Map<String, String> serviceHourDescription) { this.serviceHourDescription = serviceHourDescription; }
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
    /** The payment types the store takes; a name the app does not know is left null. */
    public PaymentType[] getAcceptablePaymentTypes() { return acceptablePaymentTypes; }
    /**
     * Replaces the array wholesale. getCreditCardTypes does not read it, since it works only from
     * the card-name list.
     */
    public void setAcceptablePaymentTypes(PaymentType[] acceptablePaymentTypes) { this.acceptablePaymentTypes = acceptablePaymentTypes; }
    public List<String> getAcceptableCreditCards() { return acceptableCreditCards; }
    /**
     * Setting this list changes what getCreditCardTypes returns on its next call.
     */
    public void setAcceptableCreditCards(List<String> acceptableCreditCards) { this.acceptableCreditCards = acceptableCreditCards; }
    public StoreCoordinates getStoreCoordinates() { return storeCoordinates; }
    public void setStoreCoordinates(StoreCoordinates storeCoordinates) { this.storeCoordinates = storeCoordinates; }
    /**
     * May be null when the payload omits the mode or uses a value with no matching constant.
     */
    public DriverTrackingSupportMode getDriverTrackingSupportMode() { return driverTrackingSupportMode; }
    public void setDriverTrackingSupportMode(DriverTrackingSupportMode driverTrackingSupportMode) { this.driverTrackingSupportMode = driverTrackingSupportMode; }
    public LanguageTranslations getLanguageTranslations() { return languageTranslations; }
    public void setLanguageTranslations(LanguageTranslations languageTranslations) { this.languageTranslations = languageTranslations; }
    public SaltWarningInfo getSaltWarningInfo() { return saltWarningInfo; }
    public void setSaltWarningInfo(SaltWarningInfo saltWarningInfo) { this.saltWarningInfo = saltWarningInfo; }
    public SugarWarningInfo getSugarWarningInfo() { return sugarWarningInfo; }
    public void setSugarWarningInfo(SugarWarningInfo sugarWarningInfo) { this.sugarWarningInfo = sugarWarningInfo; }
}
