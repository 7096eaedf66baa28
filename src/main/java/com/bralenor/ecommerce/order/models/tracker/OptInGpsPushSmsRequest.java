/*
 * Builds the body of an opt-in request for one order: identifiers for the customer, order and
 * store, a language, and nested notification settings. Callers fill it through setters and Gson
 * writes it out under the camelCase keys, accepting the PascalCase alternates only when reading.
 */
package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class OptInGpsPushSmsRequest implements Serializable {
    @SerializedName(value = "customerId", alternate = {"CustomerId"})
    private String customerId;
    @SerializedName(value = "orderId", alternate = {"OrderId"})
    private String orderId;
    @SerializedName(value = "pulseOrderGuid", alternate = {"PulseOrderGuid"})
    private String pulseOrderGuid;
    @SerializedName(value = "storeId", alternate = {"StoreId"})
    private String storeId;
    @SerializedName(value = "storeOrderId", alternate = {"StoreOrderId"})
    private String storeOrderId;
    /**
     * Any string is accepted; nothing here checks it against a list of languages.
     */
    @SerializedName(value = "language", alternate = {"Language"})
    private String language;
    /**
     * Left null unless set, in which case, with Gson's default null handling, the nested settings
     * are not sent at all.
     */
    @SerializedName(value = "notifications", alternate = {"Notifications"})
    private OptInGpsPushSmsNotifications notifications;

    /**
     * Its optIn and secondsBeforeArrive are primitives, so once this object exists they are
     * written every time, as false and 0 when never set; for example, forgetting setOptIn sends
     * optIn false. Its keys have no alternates, so on reading only the camelCase names match.
     */
    public static class OptInGpsPushSmsNotifications implements Serializable { @SerializedName("optIn") private boolean optIn; @SerializedName("secondsBeforeArrive") private int secondsBeforeArrive; @SerializedName("smsPhoneNumber") private String smsPhoneNumber; public boolean isOptIn() { return optIn; } public void setOptIn(boolean v) { optIn = v; } public int getSecondsBeforeArrive() { return secondsBeforeArrive; } public void setSecondsBeforeArrive(int v) { secondsBeforeArrive = v; } public String getSmsPhoneNumber() { return smsPhoneNumber; } public void setSmsPhoneNumber(String v) { smsPhoneNumber = v; } }
    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getPulseOrderGuid() { return pulseOrderGuid; }
    public void setPulseOrderGuid(String pulseOrderGuid) { this.pulseOrderGuid = pulseOrderGuid; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getStoreOrderId() { return storeOrderId; }
    public void setStoreOrderId(String storeOrderId) { this.storeOrderId = storeOrderId; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public OptInGpsPushSmsNotifications getNotifications() { return notifications; }
    public void setNotifications(OptInGpsPushSmsNotifications notifications) { this.notifications = notifications; }
}
