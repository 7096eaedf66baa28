package com.bralenor.dinnerbell.model;

import java.io.Serializable;

/** Invite to make a group from the tracker: the tracked order and the phone number it was tracked by. */
public class DinnerBellTrackerInvite implements Serializable {
    private String orderKey;
    private String storeId;
    private String pulseOrderGuid;
    private String phoneTrackNumber;

    public String getOrderKey() { return orderKey; }
    public void setOrderKey(String orderKey) { this.orderKey = orderKey; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getPulseOrderGuid() { return pulseOrderGuid; }
    public void setPulseOrderGuid(String pulseOrderGuid) { this.pulseOrderGuid = pulseOrderGuid; }
    public String getPhoneTrackNumber() { return phoneTrackNumber; }
    public void setPhoneTrackNumber(String phoneTrackNumber) { this.phoneTrackNumber = phoneTrackNumber; }
}
