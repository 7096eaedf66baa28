package com.bralenor.dinnerbell.model;

import java.io.Serializable;

/** Invite to make a group from a placed order (order key, store, pulse guid); all blank for a group without an order. */
public class DinnerBellNOLOInvite implements Serializable {
    private String orderKey;
    private String storeId;
    private String pulseOrderGuid;

    public String getOrderKey() { return orderKey; }
    public void setOrderKey(String orderKey) { this.orderKey = orderKey; }
    public String getStoreId() { return storeId; }
    public void setStoreId(String storeId) { this.storeId = storeId; }
    public String getPulseOrderGuid() { return pulseOrderGuid; }
    public void setPulseOrderGuid(String pulseOrderGuid) { this.pulseOrderGuid = pulseOrderGuid; }
}
