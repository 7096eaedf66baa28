package com.bralenor.dinnerbell.model;

/** One entry of a customer's group list; owner tells whether the customer owns the group. */
public class DinnerBellCustomerGroup {
    private String groupId;
    private String groupName;
    private boolean owner;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public boolean isOwner() { return owner; }
    public void setOwner(boolean owner) { this.owner = owner; }
}
