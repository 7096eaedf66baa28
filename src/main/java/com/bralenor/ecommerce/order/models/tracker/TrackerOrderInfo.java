package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Date;

// Written from its callers in the app (missing from the first commit).
public class TrackerOrderInfo implements Serializable {
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("storeId")
    private String storeId;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("orderKey")
    private String orderKey;
    @SerializedName("orderStatus")
    private String orderStatus;
    @SerializedName("serviceMethod")
    private String serviceMethod;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("pulseOrderGuid")
    private String pulseOrderGuid;
    @SerializedName("orderDescription")
    private String orderDescription;
    @SerializedName("orderTakeCompleteTime")
    private Date orderTakeCompleteTime;
    @SerializedName("actions")
    private Actions actions;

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
