/*
 * Holds summary details of one order for tracking: identifiers, phone, status and service method
 * as text, a start time, a description, a completion time and a nested holder for a track string.
 * Gson reads camelCase keys or the PascalCase alternates; most fields are strings, so nothing is
 * validated or parsed except the Date and the nested object.
 */
package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Date;

// Written from its callers in the app (missing from the first commit).
public class TrackerOrderInfo implements Serializable {
    @SerializedName(value = "orderId", alternate = {"OrderId"})
    private String orderId;
    @SerializedName(value = "storeId", alternate = {"StoreId"})
    private String storeId;
    @SerializedName(value = "phoneNumber", alternate = {"PhoneNumber"})
    private String phoneNumber;
    @SerializedName(value = "orderKey", alternate = {"OrderKey"})
    private String orderKey;
    /**
     * Text here, whereas TrackerOrderStatus uses the OrderStatus enum, so comparing the two needs
     * a string match on the constant name.
     */
    @SerializedName(value = "orderStatus", alternate = {"OrderStatus"})
    private String orderStatus;
    @SerializedName(value = "serviceMethod", alternate = {"ServiceMethod"})
    private String serviceMethod;
    /**
     * Kept as the raw string, unlike orderTakeCompleteTime, which Gson parses into a Date and may
     * reject if the text does not fit the date format it is set up with.
     */
    @SerializedName(value = "startTime", alternate = {"StartTime"})
    private String startTime;
    @SerializedName(value = "pulseOrderGuid", alternate = {"PulseOrderGuid"})
    private String pulseOrderGuid;
    @SerializedName(value = "orderDescription", alternate = {"OrderDescription"})
    private String orderDescription;
    @SerializedName(value = "orderTakeCompleteTime", alternate = {"OrderTakeCompleteTime"})
    private Date orderTakeCompleteTime;
    /**
     * Null when absent, so getActions().getTrack() needs a null check first.
     */
    @SerializedName(value = "actions", alternate = {"Actions"})
    private Actions actions;

    /**
     * Holds one string under the key "track" only; "Track" would not match and leaves it null.
     */
    public static class Actions implements Serializable { @SerializedName("track") private String track; public String getTrack() { return track; } public void setTrack(String track) { this.track = track; } }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getOrderKey() { return orderKey; }
    public void setOrderKey(String orderKey) { this.orderKey = orderKey; }
    public String getOrderStatus() { return orderStatus; }
    public void setOrderStatus(String orderStatus) { this.orderStatus = orderStatus; }
    public String getServiceMethod() { return serviceMethod; }
    public void setServiceMethod(String serviceMethod) { this.serviceMethod = serviceMethod; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getPulseOrderGuid() { return pulseOrderGuid; }
    public void setPulseOrderGuid(String pulseOrderGuid) { this.pulseOrderGuid = pulseOrderGuid; }
    public String getOrderDescription() { return orderDescription; }
    public void setOrderDescription(String orderDescription) { this.orderDescription = orderDescription; }
    public Date getOrderTakeCompleteTime() { return orderTakeCompleteTime; }
    public void setOrderTakeCompleteTime(Date orderTakeCompleteTime) { this.orderTakeCompleteTime = orderTakeCompleteTime; }
    public Actions getActions() { return actions; }
    public void setActions(Actions actions) { this.actions = actions; }
}
