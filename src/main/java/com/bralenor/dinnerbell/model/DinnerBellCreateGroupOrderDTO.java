/*
 * Request body for creating a group order. It names the store order to follow and the group whose
 * members are told about it, and the owner's customer id travels as a query parameter.
 */
package com.bralenor.dinnerbell.model;

/** Body of a group-order request: the store order to follow and the group to tell. */
public class DinnerBellCreateGroupOrderDTO {
    private String orderKey;
    private String storeNumber;
    private String pulseOrderGuid;
    /**
     * Id of the group whose members share the order.
     */
    private String customerGroupId;

    public String getOrderKey() { return orderKey; }
    public void setOrderKey(String orderKey) { this.orderKey = orderKey; }
    public String getStoreNumber() { return storeNumber; }
    public void setStoreNumber(String storeNumber) { this.storeNumber = storeNumber; }
    public String getPulseOrderGuid() { return pulseOrderGuid; }
    public void setPulseOrderGuid(String pulseOrderGuid) { this.pulseOrderGuid = pulseOrderGuid; }
    public String getCustomerGroupId() { return customerGroupId; }
    public void setCustomerGroupId(String customerGroupId) { this.customerGroupId = customerGroupId; }
}
