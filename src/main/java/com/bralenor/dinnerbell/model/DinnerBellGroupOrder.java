/*
 * A group order as the service returns it. DinnerBellManager keeps the latest one as the current
 * order: its id addresses ring and check-in calls, and its customerGroupId is passed to
 * onMemberNotFound when a check-in finds no member. Each OrderAttendance entry holds one member's
 * answer.
 */
package com.bralenor.dinnerbell.model;

import java.util.List;

/** A store order shared with a group: its state and each member's answer. */
public class DinnerBellGroupOrder {
    /**
     * Read by the manager when ringing the bell or checking in to this order.
     */
    private String id;
    /**
     * Id of the group that owns this order. The manager reports it when a check-in answers
     * MemberNotFound.
     */
    private String customerGroupId;
    private String customerGroupName;
    private String customerId;
    /**
     * The same key that getGroupOrders accepts as a filter.
     */
    private String orderKey;
    private String storeNumber;
    private String pulseOrderGuid;
    private OrderStatus status;
    /**
     * One entry per member, with each member's answer.
     */
    private List<OrderAttendance> orderAttendance;
    /**
     * Advertising id of the device whose request produced this answer.
     */
    private String requestingMemberAdvId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCustomerGroupId() { return customerGroupId; }
    public void setCustomerGroupId(String customerGroupId) { this.customerGroupId = customerGroupId; }
    public String getCustomerGroupName() { return customerGroupName; }
    public void setCustomerGroupName(String customerGroupName) { this.customerGroupName = customerGroupName; }
    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public String getOrderKey() { return orderKey; }
    public void setOrderKey(String orderKey) { this.orderKey = orderKey; }
    public String getStoreNumber() { return storeNumber; }
    public void setStoreNumber(String storeNumber) { this.storeNumber = storeNumber; }
    public String getPulseOrderGuid() { return pulseOrderGuid; }
    public void setPulseOrderGuid(String pulseOrderGuid) { this.pulseOrderGuid = pulseOrderGuid; }
    public OrderStatus getStatus() { return status; }
    public void setStatus(OrderStatus status) { this.status = status; }
    public List<OrderAttendance> getOrderAttendance() { return orderAttendance; }
    public void setOrderAttendance(List<OrderAttendance> orderAttendance) { this.orderAttendance = orderAttendance; }
    public String getRequestingMemberAdvId() { return requestingMemberAdvId; }
    public void setRequestingMemberAdvId(String requestingMemberAdvId) { this.requestingMemberAdvId = requestingMemberAdvId; }

    /** One member's line in the group order. */
    public static class OrderAttendance {
        private String memberId;
        private String name;
        private String advertisementId;
        private boolean owner;
        /**
         * The value a check-in sends, by enum name, in its attendanceStatus field.
         */
        private MemberAttendance attendanceStatus;

        public String getMemberId() { return memberId; }
        public void setMemberId(String memberId) { this.memberId = memberId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAdvertisementId() { return advertisementId; }
        public void setAdvertisementId(String advertisementId) { this.advertisementId = advertisementId; }
        public boolean isOwner() { return owner; }
        public void setOwner(boolean owner) { this.owner = owner; }
        public MemberAttendance getAttendanceStatus() { return attendanceStatus; }
        public void setAttendanceStatus(MemberAttendance attendanceStatus) { this.attendanceStatus = attendanceStatus; }
    }
}
