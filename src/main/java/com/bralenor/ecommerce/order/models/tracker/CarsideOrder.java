/*
 * Holds the carside-pickup state of one order as Gson reads it from JSON: store and order ids, a
 * last-update stamp, placement text, a status and three flags. The flags are boxed Booleans, so
 * each can be true, false or null when its key is absent.
 */
package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class CarsideOrder implements Serializable {
    /**
     * Null here means the response omitted the key, which a primitive boolean could not show.
     */
    @SerializedName(value = "customerStillWaiting", alternate = {"CustomerStillWaiting"})
    private Boolean customerStillWaiting;
    @SerializedName(value = "storeNumber", alternate = {"StoreNumber"})
    private String storeNumber;
    @SerializedName(value = "orderId", alternate = {"OrderId"})
    private String orderId;
    /**
     * Kept as the raw string; no date parsing happens in this class.
     */
    @SerializedName(value = "lastUpdatedAt", alternate = {"LastUpdatedAt"})
    private String lastUpdatedAt;
    @SerializedName(value = "autoCheckInEnabled", alternate = {"AutoCheckInEnabled"})
    private Boolean autoCheckInEnabled;
    @SerializedName(value = "autoCheckedIn", alternate = {"AutoCheckedIn"})
    private Boolean autoCheckedIn;
    @SerializedName(value = "orderPlacement", alternate = {"OrderPlacement"})
    private String orderPlacement;
    /**
     * Null when the response has no status key.
     */
    @SerializedName(value = "status", alternate = {"Status"})
    private FulfillmentState status;

    /**
     * Returns the boxed value; using it directly in a condition unboxes it and throws
     * NullPointerException when the key was missing, so check for null first.
     */
    public Boolean getCustomerStillWaiting() { return customerStillWaiting; }
    public void setCustomerStillWaiting(Boolean customerStillWaiting) { this.customerStillWaiting = customerStillWaiting; }
    public String getStoreNumber() { return storeNumber; }
    public void setStoreNumber(String storeNumber) { this.storeNumber = storeNumber; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getLastUpdatedAt() { return lastUpdatedAt; }
    public void setLastUpdatedAt(String lastUpdatedAt) { this.lastUpdatedAt = lastUpdatedAt; }
    public Boolean getAutoCheckInEnabled() { return autoCheckInEnabled; }
    public void setAutoCheckInEnabled(Boolean autoCheckInEnabled) { this.autoCheckInEnabled = autoCheckInEnabled; }
    public Boolean getAutoCheckedIn() { return autoCheckedIn; }
    public void setAutoCheckedIn(Boolean autoCheckedIn) { this.autoCheckedIn = autoCheckedIn; }
    public String getOrderPlacement() { return orderPlacement; }
    public void setOrderPlacement(String orderPlacement) { this.orderPlacement = orderPlacement; }
    public FulfillmentState getStatus() { return status; }
    public void setStatus(FulfillmentState status) { this.status = status; }
}
